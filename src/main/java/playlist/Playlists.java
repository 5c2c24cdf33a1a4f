/*
 * Keeps all playlists in memory and reads them from, and writes them to, a Lua saved-variables
 * file under a game account folder. Loading runs the file through LuaJ and copies its global table
 * into lists of Song. Index 0 of every list is a head Song whose title is the list's name. Each
 * changing method keeps that head in place and clears the config's saved flag. save turns the
 * lists back into Lua text and writes it to one account or to all of them, then sets the flag
 * again.
 */
package playlist;

import app.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * All playlists. Element 0 of each playlist is its head, a Song that carries the list's name; the
 * songs stand at 1..n, as in the Lua file's 1-based arrays.
 */
public class Playlists {

    /** The global table of the Lua playlist files. */
    private static final String LUA_TABLE = "EMP_Playlists";
    private static final String FILE_NAME = "Playlists.lua";
    private Config conf;
    private JTextArea log;
    /**
     * Each inner list always has at least its head at index 0, which getPlaylistName, findPlaylist
     * and the sorts read without checking.
     */
    private ArrayList<ArrayList<Song>> playlists = new ArrayList<ArrayList<Song>>();

    public Playlists(Config conf, JTextArea log) {
        this.conf = conf;
        this.log = log;
        // Loads only from the account in the config's loadfrom setting; a missing file simply
        // leaves the lists empty.
        File file = getPlaylistFile(conf.getLoadfrom());
        if (file.exists()) {
            try {
                // If read throws, nothing is added, so a broken file leads to the same single
                // default list as a missing one.
                playlists.addAll(read(new FileInputStream(file), file.getPath()));
                log.append("Loaded " + playlists.size() + " playlists from " + file.getPath() + "\n");
            } catch (Exception e) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, e.getMessage(), e);
                log.append("Could not load " + file.getPath() + ": " + e.getMessage() + "\n");
            }
        }
        // There is always at least one playlist, even when the file holds an empty table.
        if (playlists.isEmpty()) {
            playlists.add(newList("Playlist"));
        }
    }

    private File getPlaylistFile(String account) {
        // For account "ACCOUNT1" this gives
        // <wowdir>/WTF/Account/ACCOUNT1/SavedVariables/Playlists.lua.
        return new File(conf.getWoWDir(), "WTF/Account/" + account + "/SavedVariables/" + FILE_NAME);
    }

    private static ArrayList<Song> newList(String name) {
        ArrayList<Song> list = new ArrayList<Song>();
        // The head carries the name as its title, with empty other fields, length 0 and not
        // in-game.
        list.add(new Song(name, "", "", "", 0, false));
        return list;
    }

    /**
     * Reads the playlists of a Lua file; Lua strings hold single backslashes, the paths in memory
     * keep them doubled as in the file's text.
     */
    private static List<ArrayList<Song>> read(InputStream in, String name) throws IOException {
        List<ArrayList<Song>> lists = new ArrayList<ArrayList<Song>>();
        try {
            Globals globals = JsePlatform.standardGlobals();
            // The whole file is run as a Lua chunk in a fresh standard environment, and the table
            // it assigns is then read back from the globals.
            globals.load(new InputStreamReader(in, StandardCharsets.UTF_8), name).call();
            LuaValue table = globals.get(LUA_TABLE);
            // Lua arrays are 1-based, so the loops run 1..length. Each song's missing fields fall
            // back to "", 0 or false, and each list's name comes from its "name" field.
            for (int i = 1; i <= table.length(); i++) {
                LuaValue lua = table.get(i);
                ArrayList<Song> list = newList(lua.get("name").tojstring());
                for (int j = 1; j <= lua.length(); j++) {
                    LuaValue s = lua.get(j);
                    list.add(new Song(s.get("title").optjstring(""), s.get("artist").optjstring(""), s.get("album").optjstring(""),
                            s.get("path").optjstring("").replace("\\", "\\\\"), s.get("length").optint(0), s.get("ingame").optboolean(false)));
                }
                lists.add(list);
            }
        } finally {
            // The stream is closed here, both on success and when the Lua code fails.
            in.close();
        }
        return lists;
    }

    private static String quote(String text) {
        // Backslashes are doubled before quotes and newlines are escaped; the other order would
        // double the backslashes just added. For example, a"b becomes "a\"b".
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private String toLua() {
        StringBuilder lua = new StringBuilder(LUA_TABLE + " = {\n");
        for (ArrayList<Song> list : playlists) {
            // The head is written only as the list's name field, and the songs after it as the
            // array part.
            lua.append("\t{\n\t\tname = ").append(quote(list.get(0).getTitle())).append(",\n");
            for (Song s : list.subList(1, list.size())) {
                lua.append("\t\t{ title = ").append(quote(s.getTitle())).append(", artist = ").append(quote(s.getArtist()))
                        .append(", album = ").append(quote(s.getAlbum())).append(", path = \"").append(s.getPath().replace("\"", "\\\""))
                        .append("\", length = ").append(s.getLength()).append(", ingame = ").append(s.getInGame()).append(" },\n");
            }
            lua.append("\t},\n");
        }
        return lua.append("}\n").toString();
    }

    /**
     * Writes all playlists to the account's file, or to every account's file for Config.ALL_ACCOUNTS.
     */
    public void save(String saveto) throws IOException {
        // For Config.ALL_ACCOUNTS the accounts found in the game folder are used, otherwise only
        // the named one.
        List<String> accounts = saveto.equals(Config.ALL_ACCOUNTS) ? conf.getAccunts(conf.getWoWDir()) : Arrays.asList(saveto);
        // The Lua text is built once and the same bytes go to every account.
        String text = toLua();
        for (String account : accounts) {
            File file = getPlaylistFile(account);
            // Creates SavedVariables and its parents for an account that has none yet.
            file.getParentFile().mkdirs();
            // Files.write replaces any existing content. If a write throws, the accounts before it
            // are already written and the saved flag stays unset.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        conf.setSaved(true);
        log.append("Saved " + playlists.size() + " playlists to " + accounts + "\n");
    }

    /**
     * Adds the list stored under key in the Lua resource as a new playlist called name, unless a
     * playlist has that name already.
     */
    public void addStoredIngameList(String name, String resource, String key) {
        try {
            // The resource may hold several lists; only those whose head title equals key are
            // taken.
            for (ArrayList<Song> stored : read(getClass().getResourceAsStream(resource), resource)) {
                // Once one list has been added under name, findPlaylist finds it, so later lists
                // with the same key are skipped.
                if (stored.get(0).getTitle().equals(key) && findPlaylist(name) == null) {
                    stored.get(0).setTitle(name);
                    playlists.add(stored);
                    conf.setSaved(false);
                }
            }
        } catch (Exception e) {
            Logger.getLogger("epicmusicplayer").log(Level.SEVERE, e.getMessage(), e);
            log.append("Could not load " + resource + ": " + e.getMessage() + "\n");
        }
    }

    public int getPlaylistCount() {
        return playlists.size();
    }

    public String getPlaylistName(int list) {
        return playlists.get(list).get(0).getTitle();
    }

    public ArrayList<Song> getPlaylist(int list) {
        // Returns the live list, head included; changes made through it do not touch the saved
        // flag.
        return playlists.get(list);
    }

    public List<ArrayList<Song>> getSavedPlaylists() {
        return playlists;
    }

    public void addList(String name) {
        playlists.add(newList(name));
        conf.setSaved(false);
    }

    public void renamePlaylist(int list, String name) {
        playlists.get(list).get(0).setTitle(name);
        conf.setSaved(false);
    }

    /**
     * Removes a playlist; the last one stays.
     */
    public void removePlaylist(int list) {
        // Keeps at least one playlist, so a remove on the last one does nothing.
        if (playlists.size() > 1) {
            playlists.remove(list);
            conf.setSaved(false);
        }
    }

    public void clearPlaylist(int list) {
        ArrayList<Song> songs = playlists.get(list);
        // Clears only the range after the head, so the list keeps its name.
        songs.subList(1, songs.size()).clear();
        conf.setSaved(false);
    }

    public void addSong(int list, Song song) {
        playlists.get(list).add(song);
        conf.setSaved(false);
    }

    /**
     * Removes the songs at the given rows; row 0, the head, stays, and rows past the end are
     * skipped.
     */
    public void removeSongs(int[] rows, int list) {
        // Works on a sorted copy, so the caller's array keeps its order.
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        // Removing from the highest row down keeps lower rows valid. For rows {1, 3}, row 3 goes
        // first, then row 1; going upward, removing 1 would shift the old row 4 into 3.
        for (int i = sorted.length - 1; i >= 0; i--) {
            if (sorted[i] > 0 && sorted[i] < playlists.get(list).size()) {
                playlists.get(list).remove(sorted[i]);
            }
        }
        // The flag is cleared even when every row was skipped.
        conf.setSaved(false);
    }

    /**
     * Appends copies of the songs at the given rows of list from to the playlist named to; the head
     * is never copied.
     */
    public void copySongs(int[] rows, int from, String to) {
        // An unknown target name copies nothing and leaves the saved flag as it was.
        ArrayList<Song> target = findPlaylist(to);
        if (target == null) {
            return;
        }
        for (int row : rows) {
            if (row > 0) {
                Song s = playlists.get(from).get(row);
                // Each copy is a new Song, so later edits in one list do not show up in the other.
                target.add(new Song(s.getTitle(), s.getArtist(), s.getAlbum(), s.getPath(), s.getLength(), s.getInGame()));
            }
        }
        conf.setSaved(false);
    }

    /**
     * @return the first playlist called name, or null
     */
    private ArrayList<Song> findPlaylist(String name) {
        for (ArrayList<Song> list : playlists) {
            if (list.get(0).getTitle().equals(name)) {
                return list;
            }
        }
        return null;
    }

    public void moveSongs(int[] rows, int from, String to) {
        // Copying first reads the rows before removeSongs shifts them.
        copySongs(rows, from, to);
        removeSongs(rows, from);
    }

    private void sortPlaylist(int list, Comparator<Song> comparator) {
        ArrayList<Song> songs = playlists.get(list);
        // Sorting the view after the head sorts that range of the backing list in place, so the
        // head stays at index 0.
        songs.subList(1, songs.size()).sort(comparator);
        conf.setSaved(false);
    }

    public void sortPlaylistByTitle(int list) {
        // Case is ignored, so "abba" sorts before "Beatles".
        sortPlaylist(list, Comparator.comparing(Song::getTitle, String.CASE_INSENSITIVE_ORDER));
    }

    public void sortPlaylistByPath(int list) {
        sortPlaylist(list, Comparator.comparing(Song::getPath, String.CASE_INSENSITIVE_ORDER));
    }

    public void sortPlaylistByArtist(int list) {
        sortPlaylist(list, Comparator.comparing(Song::getArtist, String.CASE_INSENSITIVE_ORDER));
    }

    public void sortPlaylistByAlbum(int list) {
        sortPlaylist(list, Comparator.comparing(Song::getAlbum, String.CASE_INSENSITIVE_ORDER));
    }

    public void sortPlaylistByTime(int list) {
        sortPlaylist(list, Comparator.comparingInt(Song::getLength));
    }

    /**
     * Sorts the playlists by name.
     */
    public void sortPlaylists() {
        // Orders whole lists by their head titles, ignoring case.
        playlists.sort(Comparator.comparing((ArrayList<Song> list) -> list.get(0).getTitle(), String.CASE_INSENSITIVE_ORDER));
        conf.setSaved(false);
    }

    /**
     * Drops every song that is not in-game and whose file is missing under the music folder.
     */
    public void removeDead() {
        int removed = 0;
        for (ArrayList<Song> list : playlists) {
            // Runs downward and stops before index 0, so removals do not shift songs still to be
            // checked and the head is never tested.
            for (int i = list.size() - 1; i > 0; i--) {
                Song s = list.get(i);
                // A path such as Test\\one.mp3 becomes Test/one.mp3 under the music folder.
                // In-game songs are never checked against files.
                if (!s.getInGame() && !new File(conf.getMusicDir(), s.getPath().replace("\\\\", "/")).exists()) {
                    list.remove(i);
                    removed++;
                }
            }
        }
        // The flag is only cleared when something was actually removed, while the count is logged
        // every time.
        if (removed > 0) {
            conf.setSaved(false);
        }
        log.append("Removed " + removed + " dead entries\n");
    }
}
