// Stand-in for the storage library's SqlStorage: objects of each variant class kept in a table
// of their own, created when missing. Rows are written with an update, or an insert when the key
// has no row yet, which works alike on SQLite, MySQL/MariaDB and H2.
package com.oop.datamodule.commonsql.storage;

import com.oop.datamodule.api.StorageInitializer;
import com.oop.datamodule.commonsql.database.SqlDatabase;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

public abstract class SqlStorage<T extends SqlModel> implements Iterable<T> {
    private final SqlDatabase database;
    private final Map<String, Class<? extends T>> variants = new LinkedHashMap<>();

    protected SqlStorage(SqlDatabase database) {
        this.database = database;
    }

    protected abstract void onAdd(T object);

    protected abstract void onRemove(T object);

    public abstract Stream<T> stream();

    public void addVariant(String table, Class<? extends T> type) {
        variants.put(table, type);
    }

    public void add(T object) {
        object.storage = this;
        onAdd(object);
    }

    public void load() {
        load(true);
    }

    /**
     * Creates the tables when missing and reads every row: a key already held is updated in
     * place, a new key becomes a new object, added on the main thread when async.
     */
    public void load(boolean async) {
        if (async) {
            StorageInitializer.runAsync(() -> load(added -> StorageInitializer.runSync(() -> added.forEach(this::add))));
        } else {
            load(added -> added.forEach(this::add));
        }
    }

    private void load(Consumer<List<T>> addNew) {
        Map<String, T> held = new HashMap<>();
        forEach(object -> held.put(String.valueOf(object.getValues()[0]), object));
        List<T> added = new ArrayList<>();
        try {
            database.getConnection().use(connection -> {
                for (Map.Entry<String, Class<? extends T>> variant : variants.entrySet()) {
                    T template = create(variant.getValue());
                    createTable(connection, variant.getKey(), template);
                    try (PreparedStatement select = connection.prepareStatement("SELECT * FROM " + variant.getKey());
                         ResultSet row = select.executeQuery()) {
                        while (row.next()) {
                            T object = held.get(row.getString(template.getColumns()[0]));
                            if (object == null) {
                                object = create(variant.getValue());
                                added.add(object);
                            }
                            object.load(row);
                        }
                    }
                }
            });
        } catch (SQLException e) {
            throw new IllegalStateException("Loading the storage failed", e);
        }
        addNew.accept(added);
    }

    /** A new object of a variant, through its constructor without arguments. */
    private static <M> M create(Class<M> type) {
        try {
            Constructor<M> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " needs a constructor without arguments", e);
        }
    }

    /** Writes the row of every object held. */
    public void save() {
        try {
            database.getConnection().use(connection -> {
                for (T object : this) {
                    write(connection, object);
                }
            });
        } catch (SQLException e) {
            throw new IllegalStateException("Saving the storage failed", e);
        }
    }

    void save(SqlModel object, boolean async) {
        Runnable save = () -> {
            try {
                database.getConnection().use(connection -> write(connection, object));
            } catch (SQLException e) {
                throw new IllegalStateException("Saving " + object.getValues()[0] + " failed", e);
            }
        };
        if (async) {
            StorageInitializer.runAsync(save);
        } else {
            save.run();
        }
    }

    private void createTable(Connection connection, String table, SqlModel template) throws SQLException {
        String[] columns = template.getColumns();
        Object[] values = template.getValues();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
        for (int i = 0; i < columns.length; i++) {
            String type = values[i] instanceof Integer ? "INT" : values[i] instanceof Boolean ? "BOOLEAN" : "VARCHAR(255)";
            sql.append(columns[i]).append(' ').append(type).append(i == 0 ? " NOT NULL, " : ", ");
        }
        sql.append("PRIMARY KEY (").append(columns[0]).append("))");
        try (PreparedStatement create = connection.prepareStatement(sql.toString())) {
            create.execute();
        }
    }

    private void write(Connection connection, SqlModel object) throws SQLException {
        String table = tableOf(object);
        String[] columns = object.getColumns();
        Object[] values = object.getValues();
        StringBuilder update = new StringBuilder("UPDATE " + table + " SET ");
        for (int i = 1; i < columns.length; i++) {
            update.append(i == 1 ? "" : ", ").append(columns[i]).append(" = ?");
        }
        update.append(" WHERE ").append(columns[0]).append(" = ?");
        try (PreparedStatement statement = connection.prepareStatement(update.toString())) {
            for (int i = 1; i < values.length; i++) {
                statement.setObject(i, values[i]);
            }
            statement.setObject(values.length, values[0]);
            if (statement.executeUpdate() > 0) {
                return;
            }
        }
        String insert = "INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES (" + "?, ".repeat(columns.length - 1) + "?)";
        try (PreparedStatement statement = connection.prepareStatement(insert)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    private String tableOf(SqlModel object) {
        for (Map.Entry<String, Class<? extends T>> variant : variants.entrySet()) {
            if (variant.getValue() == object.getClass()) {
                return variant.getKey();
            }
        }
        throw new IllegalArgumentException(object.getClass() + " is no variant of this storage");
    }
}
