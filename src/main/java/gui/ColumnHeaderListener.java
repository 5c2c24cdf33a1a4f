/*
 * Turns a header click into a sort of the playlist selected in MainView and then redraws it;
 * column positions 0 to 4 stand for title, artist, album, time and path.
 */
package gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import playlist.Playlists;

/**
 * Sorts the selected playlist by the column whose header is clicked.
 */
public class ColumnHeaderListener extends MouseAdapter {

    private JTable table;
    private MainView mainView;
    private Playlists playlists;

    public ColumnHeaderListener(JTable table, MainView mainView, Playlists playlists) {
        this.table = table;
        this.mainView = mainView;
        this.playlists = playlists;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int list = mainView.getSelectetList();
        // columnAtPoint gives -1 outside every column, and only the first five positions sort, so
        // any other click returns without a redraw.
        switch (table.getTableHeader().columnAtPoint(e.getPoint())) {
            case 0:
                playlists.sortPlaylistByTitle(list);
                break;
            case 1:
                playlists.sortPlaylistByArtist(list);
                break;
            case 2:
                playlists.sortPlaylistByAlbum(list);
                break;
            case 3:
                playlists.sortPlaylistByTime(list);
                break;
            case 4:
                playlists.sortPlaylistByPath(list);
                break;
            default:
                return;
        }
        // Playlists is changed in place; the view shows the new order only after this refresh.
        mainView.updatePlaylist();
    }
}
