/*
 * Plays real media files through the started program and checks the song label, the log and the
 * raw output file. The saved playlist "List" holds, in table rows 1 to 5, Song Three (ogg), Song
 * One and Song Two (mp3), Song Four (wav) and an in-game song, and it is followed by an empty
 * list. The test steps through those rows with the play, previous, next, stop and delete buttons.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.MainView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

public class PlaybackTest {

    /** Where the sound card stand-in, stubs/asound.conf, writes what is played. */
    private static final File SOUND = new File("/tmp/emp-sound.raw");

    /**
     * Output counts as played once the file holds a non-zero byte; an all-zero file is silence,
     * and a file not written yet reads as nothing played.
     */
    private static boolean soundPlayed() {
        try {
            for (byte b : Files.readAllBytes(SOUND.toPath())) {
                if (b != 0) {
                    return true;
                }
            }
        } catch (IOException notYet) {
        }
        return false;
    }

    private static String song(String title, String file, boolean ingame) {
        // The trailing comma lets entries be concatenated straight into a Lua table, where a final
        // comma is allowed.
        return "{ title = \"" + title + "\", artist = \"Test Artist\", path = \"" + file + "\", length = 1, ingame = " + ingame + " },";
    }

    @Test
    public void playsMp3AndOggMovesOnAndRefusesWavAndGameSongs() throws Exception {
        File wow = TestApp.gameFolder();
        TestApp.writeConfig(wow, "ACCOUNT1");
        File music = new File(wow, "MyMusic/Test");
        music.mkdirs();
        for (String name : new String[] {"one.mp3", "two.mp3", "three.ogg", "four.wav"}) {
            Files.copy(getClass().getResourceAsStream("/media/" + name), new File(music, name).toPath());
        }
        File saved = new File(wow, "WTF/Account/ACCOUNT1/SavedVariables/Playlists.lua");
        saved.getParentFile().mkdirs();
        // Each Java "\\\\" is two backslash characters in the Lua text, which is one in the Lua
        // string, the form Playlists.read expects.
        Files.writeString(saved.toPath(), "EMP_Playlists = { { name = \"List\", " + song("Song Three", "Test\\\\three.ogg", false)
                + song("Song One", "Test\\\\one.mp3", false) + song("Song Two", "Test\\\\two.mp3", false)
                + song("Song Four", "Test\\\\four.wav", false) + song("Stormwind", "Sound\\\\Music\\\\x.mp3", true) + " }, { name = \"Empty\" } }");
        MainView view = TestApp.start(wow);
        JTable table = TestApp.field(view, "jTable1");
        JLabel label = TestApp.field(view, "jLabelSong");
        JTextArea log = TestApp.field(view, "jTextAreaLog");

        // Deleting the output first means only sound from this step can pass soundPlayed.
        SOUND.delete();
        TestApp.onEdt(() -> {
            // Row 1 is the first song, Song Three, since row 0 is the list's head.
            table.setRowSelectionInterval(1, 1);
            return null;
        });
        TestApp.click("jButtonPlay");
        TestApp.waitFor(PlaybackTest::soundPlayed);
        // The label shows artist and title in brackets.
        assertEquals("[Test Artist Song Three]", label.getText());

        // Previous on the first song restarts it, so Next then plays the second
        SOUND.delete();
        TestApp.click("jButtonPrev");
        TestApp.click("jButtonNext");
        TestApp.waitFor(() -> label.getText().contains("Song One"));
        TestApp.waitFor(PlaybackTest::soundPlayed);
        // the end of an MP3 moves to the next song
        TestApp.waitFor(() -> label.getText().contains("Song Two"));

        TestApp.click("jButtonNext");
        // Next from Song Two reaches four.wav, which the program refuses with a log line.
        TestApp.waitFor(() -> log.getText().contains("Can't play wav songs, sorry."));
        TestApp.click("jButtonStop");
        TestApp.onEdt(() -> {
            // Row 5 is the in-game entry, which must not start and must leave the label empty.
            table.setRowSelectionInterval(5, 5);
            return null;
        });
        TestApp.click("jButtonPlay");
        TestApp.waitFor(() -> log.getText().contains("Can't play ingame songs, sorry."));
        assertTrue(label.getText().isEmpty());

        // Next from the last song passes over the empty playlist and turns back to the first
        TestApp.click("jButtonNext");
        TestApp.waitFor(() -> label.getText().contains("Song Three"));

        // with every file gone, Next and Previous give up instead of trying for ever
        TestApp.click("jButtonStop");
        TestApp.onEdt(() -> {
            // Rows 4 and 5, the wav and the in-game song, are deleted, leaving three playable
            // entries whose files are then removed.
            table.setRowSelectionInterval(4, 5);
            return null;
        });
        TestApp.click("jButtonDel");
        for (File f : music.listFiles()) {
            f.delete();
        }
        TestApp.click("jButtonNext");
        TestApp.click("jButtonPrev");
        // This returns only after the event thread has handled the queued clicks, and onEdt fails
        // after 20 seconds, so a Next or Previous that kept looping fails the test.
        TestApp.onEdt(() -> null);
    }
}
