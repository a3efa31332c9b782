// Stand-in for the storage library's StorageInitializer: keeps the runners that storages use,
// one for work off the main thread and one for handing results back to it.
package com.oop.datamodule.api;

import java.util.function.Consumer;

public final class StorageInitializer {
    private static Consumer<Runnable> asyncRunner = Runnable::run;
    private static Consumer<Runnable> syncRunner = Runnable::run;
    private static Consumer<Throwable> errorHandler;

    private StorageInitializer() {
    }

    /** Until this is called both runners run inline; a null error handler prints the error. */
    public static void initialize(Consumer<Runnable> asyncRunner, Consumer<Runnable> syncRunner, Consumer<Throwable> errorHandler) {
        StorageInitializer.asyncRunner = asyncRunner;
        StorageInitializer.syncRunner = syncRunner;
        StorageInitializer.errorHandler = errorHandler;
    }

    public static void runAsync(Runnable runnable) {
        asyncRunner.accept(() -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                if (errorHandler != null) {
                    errorHandler.accept(e);
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void runSync(Runnable runnable) {
        syncRunner.accept(runnable);
    }
}
