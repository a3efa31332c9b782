package me.belrenex.statssb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.Console;

/**
 * The plug-in from target/classes on the stand-in host, driven by console lines. Each call gives
 * back what was printed meanwhile, with the colour codes taken out.
 */
final class TestServer {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Console console;
    final File dataFolder;

    TestServer(File folder) {
        console = new Console(new PrintStream(out, true, StandardCharsets.UTF_8), folder);
        dataFolder = new File(folder, "plugins/StatsSB");
    }

    /** Writes the default config.yml with each text at an even place replaced by the next one. */
    TestServer config(String... replacements) throws IOException {
        String config;
        try (InputStream in = TestServer.class.getResourceAsStream("/config.yml")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Files.createDirectories(dataFolder.toPath());
        Files.writeString(new File(dataFolder, "config.yml").toPath(), config);
        return this;
    }

    String start(String... with) throws Exception {
        console.start(List.of(with), new File("target/classes"));
        return take();
    }

    String run(String... lines) {
        for (String line : lines) {
            console.run(line);
        }
        return take();
    }

    String stop() {
        console.stop();
        return take();
    }

    private String take() {
        String printed = out.toString(StandardCharsets.UTF_8).replaceAll("§.", "");
        out.reset();
        return printed;
    }
}
