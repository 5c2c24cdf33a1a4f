/*
 * Drives Playlists directly, with a Config whose file lives in a fresh game folder, ACCOUNT1 as
 * the load account and MyMusic as the music folder. Every list keeps a head Song at index 0 whose
 * title is the list's name, and a new Playlists with nothing saved starts with one list named
 * "Playlist". Saving writes WTF/Account/<account>/SavedVariables/Playlists.lua. A new Playlists
 * built on the same Config reads back the file of whatever account setLoadfrom names at that
 * moment. Messages are checked through the text of a JTextArea that is never shown.
 */
package playlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.Config;
import app.TestApp;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

public class PlaylistsTest {

    private File wow;
    private Config conf;
    private JTextArea log = new JTextArea();

    @Before
    public void setUp() throws Exception {
        wow = TestApp.gameFolder();
        conf = new Config(new File(wow, "emp.config").getPath(), wow);
        conf.setLoadfrom("ACCOUNT1");
        conf.setMusicDir(new File(wow, "MyMusic"));
    }

    private File playlistFile(String account) {
        return new File(wow, "WTF/Account/" + account + "/SavedVariables/Playlists.lua");
    }

    private static String[] titles(Playlists lists, int list) {
        return lists.getPlaylist(list).stream().map(Song::getTitle).toArray(String[]::new);
    }

    private Playlists withSongs(Song... songs) {
        // Songs go into list 0 after the head and keep their order, so the first argument ends up
        // at index 1.
        Playlists lists = new Playlists(conf, log);
        for (Song s : songs) {
            lists.addSong(0, s);
        }
        return lists;
    }

    @Test
    public void savesToAllAccountsOrOneAndLoadsAgain() throws Exception {
        // The title holds quotes and a backslash, so reading it back checks that saving escapes
        // them and loading undoes that.
        Playlists lists = withSongs(new Song("Say \"hi\" \\o/", "Artist", "Album", "Artist\\\\Album\\\\a.mp3", 61, false));
        lists.addList("Second");
        assertFalse(conf.isSaved());
        lists.save("all-accounts");
        assertTrue(conf.isSaved());
        assertTrue(log.getText().contains("Saved"));

        // Loading from ACCOUNT2 finds both lists only because "all-accounts" wrote that account's
        // file as well.
        conf.setLoadfrom("ACCOUNT2");
        Playlists loaded = new Playlists(conf, log);
        assertEquals(2, loaded.getPlaylistCount());
        assertEquals("Second", loaded.getPlaylistName(1));
        Song s = loaded.getPlaylist(0).get(1);
        assertEquals("Say \"hi\" \\o/", s.getTitle());
        assertEquals("Artist\\\\Album\\\\a.mp3", s.getPath());
        assertEquals(61, s.getLength());

        String before = Files.readString(playlistFile("ACCOUNT2").toPath());
        loaded.renamePlaylist(1, "Renamed");
        loaded.save("ACCOUNT1");
        assertTrue(Files.readString(playlistFile("ACCOUNT1").toPath()).contains("Renamed"));
        // Saving to ACCOUNT1 alone must leave ACCOUNT2's file exactly as it was.
        assertEquals(before, Files.readString(playlistFile("ACCOUNT2").toPath()));
    }

    @Test
    public void readsAFileInTheGamesOwnLayout() throws Exception {
        playlistFile("ACCOUNT1").getParentFile().mkdirs();
        // Hand-written file in the game's layout, with tabs, ["key"] = value pairs and trailing --
        // [1] comments; it has no artist key.
        Files.writeString(playlistFile("ACCOUNT1").toPath(), "\nEMP_Playlists = {\n\t{\n\t\t[\"name\"] = \"Game\",\n\t\t{\n"
                + "\t\t\t[\"title\"] = \"T\",\n\t\t\t[\"path\"] = \"A\\\\b.mp3\",\n\t\t\t[\"length\"] = 5,\n\t\t\t[\"ingame\"] = true,\n"
                + "\t\t}, -- [1]\n\t}, -- [1]\n}\n");
        Playlists lists = new Playlists(conf, log);
        assertEquals("Game", lists.getPlaylistName(0));
        Song s = lists.getPlaylist(0).get(1);
        assertEquals("A\\\\b.mp3", s.getPath());
        // A song with no artist key is read back with an empty artist, not null.
        assertEquals("", s.getArtist());
        assertTrue(s.getInGame());
    }

    @Test
    public void removeDeadKeepsPresentAndInGameSongs() throws Exception {
        new File(wow, "MyMusic/Artist").mkdirs();
        new File(wow, "MyMusic/Artist/a.mp3").createNewFile();
        Playlists lists = withSongs(new Song("present", "", "", "Artist\\\\a.mp3", 1, false),
                new Song("dead", "", "", "Artist\\\\gone.mp3", 1, false),
                new Song("ingame", "", "", "Sound\\\\Music\\\\x.mp3", 1, true));
        // "dead" points at a file that does not exist under MyMusic. "ingame" has no file either,
        // but its in-game flag keeps it, so exactly 1 song is removed.
        lists.removeDead();
        assertArrayEquals(new String[] {"Playlist", "present", "ingame"}, titles(lists, 0));
        assertTrue(log.getText().contains("Removed 1"));
    }

    @Test
    public void sortsKeepTheHeadInPlace() {
        Playlists lists = withSongs(new Song("b", "z", "x", "2", 30, false), new Song("a", "y", "z", "3", 10, false),
                new Song("C", "x", "y", "1", 20, false));
        lists.sortPlaylistByTitle(0);
        // Title order is case-insensitive: a, b, C, while a plain comparison would put the
        // uppercase C first.
        assertArrayEquals(new String[] {"Playlist", "a", "b", "C"}, titles(lists, 0));
        lists.sortPlaylistByTime(0);
        // By length: a is 10, C is 20 and b is 30.
        assertArrayEquals(new String[] {"Playlist", "a", "C", "b"}, titles(lists, 0));
        lists.sortPlaylistByArtist(0);
        // By artist: x, y, z gives C, a, b. By album below: x, y, z gives b, C, a. By path: "1",
        // "2", "3" gives C, b, a. In every case the head stays at index 0.
        assertArrayEquals(new String[] {"Playlist", "C", "a", "b"}, titles(lists, 0));
        lists.sortPlaylistByAlbum(0);
        assertArrayEquals(new String[] {"Playlist", "b", "C", "a"}, titles(lists, 0));
        lists.sortPlaylistByPath(0);
        assertArrayEquals(new String[] {"Playlist", "C", "b", "a"}, titles(lists, 0));
        lists.addList("Alpha");
        lists.sortPlaylists();
        // The lists themselves sort by name, so "Alpha" comes before "Playlist".
        assertEquals("Alpha", lists.getPlaylistName(0));
    }

    @Test
    public void addsAStoredListByItsKey() {
        Playlists lists = new Playlists(conf, log);
        lists.addStoredIngameList("Mine", "/gui/resources/GameMusic.lua", "Game Music");
        // The last argument picks which stored list in the resource is used, and that list is
        // added under the first argument as its name.
        lists.addStoredIngameList("Sounds", "/gui/resources/AmbienteList.lua", "ambiente");
        // not again under a name that a list has already
        lists.addStoredIngameList("Mine", "/gui/resources/GameMusic.lua", "Game Music");
        // Three lists: "Playlist", "Mine" and "Sounds"; "Mine" has 5 entries, its head and 4
        // songs, and the stored songs carry the in-game flag and backslash paths.
        assertEquals(3, lists.getPlaylistCount());
        assertEquals("Mine", lists.getPlaylistName(1));
        assertEquals(5, lists.getPlaylist(1).size());
        assertTrue(lists.getPlaylist(2).get(1).getInGame());
        assertTrue(lists.getPlaylist(2).get(1).getPath().contains("\\\\"));
    }

    @Test
    public void removesRenamesAndClearsButTheLastListStays() {
        Playlists lists = withSongs(new Song("a", "", "", "a", 1, false), new Song("b", "", "", "b", 1, false),
                new Song("c", "", "", "c", 1, false));
        // The indices come unordered, and afterwards only "c" remains after the head.
        lists.removeSongs(new int[] {2, 0, 1}, 0);
        assertArrayEquals(new String[] {"Playlist", "c"}, titles(lists, 0));
        lists.addList("Second");
        lists.renamePlaylist(1, "Renamed");
        assertEquals("Renamed", lists.getPlaylistName(1));
        lists.clearPlaylist(0);
        // Clearing a list keeps its head entry.
        assertArrayEquals(new String[] {"Playlist"}, titles(lists, 0));
        lists.removePlaylist(0);
        // After the first removal only "Renamed" is left, and this second call leaves that last
        // list in place.
        lists.removePlaylist(0);
        assertEquals(1, lists.getPlaylistCount());
        assertEquals("Renamed", lists.getPlaylistName(0));
    }
}
