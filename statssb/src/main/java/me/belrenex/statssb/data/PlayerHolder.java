/*
 * Keeps loaded SBPlayer records in a UUID-keyed concurrent map on top of an SQL-backed storage.
 * The constructor registers SBPlayer under the "stats" variant and loads the storage. Within this
 * class the map is written only in the onAdd and onRemove hooks, so getOrInsert creates records by
 * calling add. The getAll methods return fresh sets, while getData hands out the live map.
 */
package me.belrenex.statssb.data;

import com.oop.datamodule.commonsql.database.SqlCredential;
import com.oop.datamodule.commonsql.storage.SqlStorage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import me.belrenex.statssb.utils.DebugLogger;

public class PlayerHolder extends SqlStorage<SBPlayer> {
    /**
     * ConcurrentHashMap iterators do not throw ConcurrentModificationException, so stream and
     * iterator callers can walk the values while entries change.
     */
    private Map<UUID, SBPlayer> data = new ConcurrentHashMap<>();

    public PlayerHolder(SqlCredential credential) {
        super(credential.build());
        addVariant("stats", SBPlayer.class);
        this.load(false);
    }

    @Override
    protected void onAdd(SBPlayer sbPlayer) {
        DebugLogger.logDebugMessage("Adding new Player to dataset: " + sbPlayer.getUuid());
        data.put(sbPlayer.getUuid(), sbPlayer);
    }

    @Override
    protected void onRemove(SBPlayer sbPlayer) {
        data.remove(sbPlayer.getUuid());
    }

    @Override
    public Stream<SBPlayer> stream() {
        return data.values().stream();
    }

    @Override
    public Iterator<SBPlayer> iterator() {
        return data.values().iterator();
    }

    public SBPlayer getOrNull(UUID uuid){
        return data.get(uuid);
    }

    public SBPlayer getOrInsert(UUID uuid){
        SBPlayer sbPlayer = data.get(uuid);
        if(sbPlayer == null){
            sbPlayer = new SBPlayer(uuid);
            add(sbPlayer);
        }
        return sbPlayer;
    }

    /**
     * An existing record wins: for a known UUID, the name, kills, deaths and streak passed in are
     * ignored.
     */
    public SBPlayer getOrInsert(UUID uuid, String name, int kills, int deaths, int streak){
        SBPlayer sbPlayer = data.get(uuid);
        if(sbPlayer == null){
            sbPlayer = new SBPlayer(uuid, name, kills, deaths, streak);
            add(sbPlayer);
        }
        return sbPlayer;
    }

    public Set<String> getAllNames() {
        Set<String> userNames = new HashSet<>();
        for (SBPlayer entry : data.values()) {
            userNames.add(entry.getName());
        }
        return userNames;
    }

    public Set<SBPlayer> getAllSBPlayers() {
        return new HashSet<>(data.values());
    }

    public Set<UUID> getAllUUIDs() {
        return new HashSet<>(data.keySet());
    }

    /**
     * Names differing only in case, such as Steve and steve, collapse into one entry of the set.
     */
    public Set<String> getAllNamesLowercase() {
        Set<String> userNames = new HashSet<>();
        for (SBPlayer entry : data.values()) {
            userNames.add(entry.getName().toLowerCase());
        }
        return userNames;
    }

    /**
     * Returns the live map, not a copy, and writing to it directly bypasses the onAdd and onRemove
     * hooks.
     */
    public Map<UUID, SBPlayer> getData() {
        return data;
    }
}
