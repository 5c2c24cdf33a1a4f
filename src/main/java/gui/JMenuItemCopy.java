/*
 * Menu item that is its own listener: its label names the target playlist, and a click copies
 * MainView's selected songs from the selected list into it, then redraws.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import playlist.Playlists;

/**
 * Copies the selected songs into the playlist named by this item.
 */
public class JMenuItemCopy extends JMenuItem implements ActionListener {

    /**
     * Protected so that JMenuItemMove can use the same view and playlists.
     */
    protected MainView mainView;
    protected Playlists playlists;

    public JMenuItemCopy(String listName, MainView mainView, Playlists playlists) {
        // getText() is read again at click time, so the label is also the lookup key for the
        // target list.
        super(listName);
        this.mainView = mainView;
        this.playlists = playlists;
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        playlists.copySongs(mainView.getSelectetSongs(), mainView.getSelectetList(), getText());
        mainView.updatePlaylist();
    }
}
