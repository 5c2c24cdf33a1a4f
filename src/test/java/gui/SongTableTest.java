/*
 * Runs the music player's main window through one long scenario: it builds a game folder with a
 * config for ACCOUNT1, starts the app through TestApp, adds a music folder and a file, then edits,
 * sorts, copies, moves and removes songs in jTable1 before asking to exit. The helpers share the
 * view and table fields, so they can only be used after the test method has assigned them. Every
 * read or change of Swing state goes through TestApp.onEdt. Actions that open a dialog are queued
 * with invokeLater instead, so the test thread stays free to find and answer that dialog.
 */
package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.EMPApp;
import app.TestApp;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import playlist.Playlists;

public class SongTableTest {

    private MainView view;
    private JTable table;

    /**
     * The opener is queued rather than run here because it shows a file chooser; the test thread
     * then finds that chooser and approves the given file as if the user had picked it.
     */
    private void choose(Runnable opener, File file) throws Exception {
        SwingUtilities.invokeLater(opener);
        JFileChooser chooser = TestApp.find("JFileChooser");
        TestApp.onEdt(() -> {
            chooser.setSelectedFiles(new File[] {file});
            chooser.approveSelection();
            return null;
        });
    }

    private Object[] column(int column) throws Exception {
        return TestApp.onEdt(() -> {
            // Row 0 is left out, so the array holds rows 1 to the end; with 3 rows the result has
            // 2 values, taken from rows 1 and 2.
            Object[] values = new Object[table.getRowCount() - 1];
            for (int row = 1; row < table.getRowCount(); row++) {
                values[row - 1] = table.getValueAt(row, column);
            }
            return values;
        });
    }

    private void selectRows(int first, int last) throws Exception {
        TestApp.onEdt(() -> {
            table.setRowSelectionInterval(first, last);
            // Column 0 is selected as well, so a selected row also has a selected cell.
            table.setColumnSelectionInterval(0, 0);
            return null;
        });
    }

    /** Presses the right button there, with the popup trigger as X11 gives it; true when the popup opened. */
    private boolean rightPress(Component c, Rectangle r, String popup) throws Exception {
        JPopupMenu menu = TestApp.field(view, popup);
        JTabbedPane tabs = TestApp.field(view, "jTabbedPane1");
        return TestApp.onEdt(() -> {
            tabs.setSelectedIndex(0);
            // The trailing true marks this press as the popup trigger, so the popup must open on
            // the press alone, with no release following.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            boolean shown = menu.isVisible();
            // The menu is hidden after its state is read, so each call starts with the popup
            // closed.
            menu.setVisible(false);
            return shown;
        });
    }

    private static void clickItem(JMenu menu, String text) throws Exception {
        TestApp.onEdt(() -> {
            // Every item whose text matches is clicked, not only the first one; if none matches
            // nothing happens, and only the later assertions notice.
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i).getText().equals(text)) {
                    menu.getItem(i).doClick();
                }
            }
            return null;
        });
    }

    @Test
    public void addsMusicEditsSortsCopiesAndMoves() throws Exception {
        File wow = TestApp.gameFolder();
        TestApp.writeConfig(wow, "ACCOUNT1");
        view = TestApp.start(wow);
        table = TestApp.field(view, "jTable1");
        // The folder is named Album inside a fresh temporary folder, so the path column below
        // starts with Album.
        File album = Files.createTempDirectory("music").resolve("Album").toFile();
        album.mkdir();
        for (String name : new String[] {"one.mp3", "two.mp3"}) {
            Files.copy(getClass().getResourceAsStream("/media/" + name), new File(album, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // This file is not audio, so adding the folder logs "Could not read" and counts 2 songs,
        // not 3.
        Files.writeString(new File(album, "broken.mp3").toPath(), "no music");

        // a folder from outside the music folder is copied into it; a file that can't be read is skipped
        JTextArea log = TestApp.field(view, "jTextAreaLog");
        choose(view::addMuiscFolder, album);
        // Adding runs apart from the test thread, so the log message is polled until it appears.
        TestApp.waitFor(() -> log.getText().contains("Added 2 songs"));
        assertTrue(log.getText().contains("Could not read"));
        assertTrue(new File(wow, "MyMusic/Album/two.mp3").isFile());
        assertArrayEquals(new Object[] {"Song One", "Song Two"}, column(0));
        assertArrayEquals(new Object[] {"Test Artist", "Test Artist"}, column(1));
        assertArrayEquals(new Object[] {"Test Album", "Test Album"}, column(2));
        assertFalse("0:00".equals(column(3)[0]));
        // Each Java literal holds two backslash characters between the folder and the file name,
        // and the path is relative to MyMusic.
        assertArrayEquals(new Object[] {"Album\\\\one.mp3", "Album\\\\two.mp3"}, column(4));

        // a file inside it is used where it is
        JMenuItem addFiles = TestApp.field(view, "jMenuItemAddMusic");
        choose(addFiles::doClick, new File(wow, "MyMusic/Album/one.mp3"));
        // A row count of 4 is three songs plus row 0. MyMusic still holds only Album, and Album
        // holds 3 files (one, two and broken), so the file was not copied a second time.
        TestApp.waitFor(() -> table.getRowCount() == 4);
        assertArrayEquals(new String[] {"Album"}, new File(wow, "MyMusic").list());
        assertEquals(3, new File(wow, "MyMusic/Album").list().length);
        assertEquals("Album\\\\one.mp3", column(4)[2]);

        // a right-click opens the popup on the row under it, and its Edit changes the song
        EMPApp.getApplication().getConf().setSaved(true);
        selectRows(2, 2);
        // Row 2 is selected, but the press lands on row 1, so the selection must move to the row
        // under the pointer.
        assertTrue(rightPress(table, table.getCellRect(1, 0, true), "jPopupTable"));
        assertEquals(1, table.getSelectedRow());
        JMenuItem edit = TestApp.field(view, "jMenuItemEdit");
        TestApp.onEdt(() -> {
            edit.doClick();
            ((JTextField) table.getEditorComponent()).setText("Zulu");
            return table.getCellEditor().stopCellEditing();
        });
        assertEquals("Zulu", column(0)[0]);
        assertFalse(EMPApp.getApplication().getConf().isSaved());

        // a click on the title header sorts by title
        JTableHeader header = table.getTableHeader();
        TestApp.onEdt(() -> {
            Rectangle r = header.getHeaderRect(0);
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        // Traced: the titles were Zulu, Song Two and Song One (the second add of one.mp3), and
        // ascending order puts Zulu last.
        assertArrayEquals(new Object[] {"Song One", "Song Two", "Zulu"}, column(0));

        // copy and move into another list
        Playlists playlists = TestApp.field(view, "myGenerator");
        TestApp.onEdt(() -> {
            // updatePlaylist runs after addList, so the copy and move menus offer "Second".
            playlists.addList("Second");
            view.updatePlaylist();
            return null;
        });
        selectRows(1, 2);
        clickItem(TestApp.field(view, "jMenuCopy"), "Second");
        // The first list still has 4 entries (the head and 3 songs), so copying leaves the source
        // rows in place.
        assertEquals(4, playlists.getPlaylist(0).size());
        // a copy is a song of its own
        playlists.getPlaylist(1).get(1).setTitle("Copy");
        selectRows(3, 3);
        clickItem(TestApp.field(view, "jMenuPopupMove"), "Second");
        assertArrayEquals(new Object[] {"Song One", "Song Two"}, column(0));
        // "Second" now holds its head at 0, the two copies at 1 and 2, and the moved Zulu at 3.
        assertEquals("Zulu", playlists.getPlaylist(1).get(3).getTitle());
        assertEquals("Second", playlists.getPlaylist(1).get(0).getTitle());

        // Remove pressed again after the last row went skips the row that is gone
        selectRows(2, 2);
        AbstractButton remove = TestApp.field(view, "jButtonDel");
        TestApp.onEdt(() -> {
            remove.doClick();
            // The second click comes after row 2 is gone, with only rows 0 and 1 left, so it
            // removes nothing more.
            remove.doClick();
            return null;
        });
        assertArrayEquals(new Object[] {"Song One"}, column(0));

        JList<?> lists = TestApp.field(view, "jList1");
        assertTrue(rightPress(lists, lists.getCellBounds(1, 1), "jPopupList"));
        assertEquals(1, lists.getSelectedIndex());

        // leaving with unsaved lists stores the settings too, whatever the answer
        SwingUtilities.invokeLater(() -> view.canExit(null));
        TestApp.click("No");
        TestApp.waitFor(() -> {
            try {
                // emp.config is read from the working directory; until it exists the read throws,
                // and the poll simply tries again.
                return Files.readString(new File("emp.config").toPath()).contains("lastSelectedFolder");
            } catch (IOException notYet) {
                return false;
            }
        });
    }
}
