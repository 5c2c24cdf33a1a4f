/*
 * The same menu item as JMenuItemCopy, but it moves the songs instead of copying them.
 */
package gui;

import java.awt.event.ActionEvent;

import playlist.Playlists;

/**
 * Moves the selected songs into the playlist named by this item.
 */
public class JMenuItemMove extends JMenuItemCopy {

    public JMenuItemMove(String listName, MainView mainView, Playlists playlists) {
        super(listName, mainView, playlists);
    }

    /**
     * The superclass constructor registers this object as the listener, so dynamic dispatch runs
     * only this override and copySongs is never called.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        playlists.moveSongs(mainView.getSelectetSongs(), mainView.getSelectetList(), getText());
        mainView.updatePlaylist();
    }
}
