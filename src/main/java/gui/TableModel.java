/*
 * Presents one playlist to a JTable, with one row per list element and five columns. Row 0 is the
 * list's head: it shows an empty time and cannot be edited. Edits to title, artist or album go
 * straight into the shared Song objects and clear the config's saved flag.
 */
package gui;

import app.EMPApp;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import playlist.Song;

/**
 * Shows one playlist, a row per list element: row 0 is the list's head.
 */
public class TableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"Title", "Artist", "Album", "Time", "Path"};
    private ArrayList<Song> songs;

    /**
     * Keeps the list it is given, not a copy, so later changes to that list show up as rows the
     * next time the table asks.
     */
    public TableModel(ArrayList songs) {
        this.songs = songs;
    }

    public int getRowCount() {
        return songs.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        Song s = songs.get(row);
        switch (column) {
            case 0:
                return s.getTitle();
            case 1:
                return s.getArtist();
            case 2:
                return s.getAlbum();
            case 3:
                // Seconds become minutes and zero-padded seconds, so a length of 185 gives 185 /
                // 60 = 3 and 185 % 60 = 5, which is "3:05".
                return row == 0 ? "" : String.format("%d:%02d", s.getLength() / 60, s.getLength() % 60);
            default:
                return s.getPath();
        }
    }

    /**
     * Title, artist and album of a song can be edited.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        // The head in row 0 and the time and path columns stay read-only, so setValueAt is only
        // reached for columns 0 to 2 of a song row.
        return row > 0 && column < 3;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Song s = songs.get(row);
        if (column == 0) {
            s.setTitle((String) value);
        } else if (column == 1) {
            s.setArtist((String) value);
        } else {
            s.setAlbum((String) value);
        }
        // The change is only held in memory; clearing the saved flag is what records that the
        // playlists differ from the file.
        EMPApp.getApplication().getConf().setSaved(false);
        fireTableCellUpdated(row, column);
    }
}
