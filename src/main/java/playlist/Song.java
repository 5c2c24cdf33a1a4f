/*
 * Holds one playlist entry; a head element reuses it, with its title as the playlist's name.
 * Title, artist and album can be changed after construction, while path, length and the in-game
 * flag stay as given.
 */
package playlist;

/**
 * One entry of a playlist. The path is relative to the music folder, with each separator written
 * as two backslash characters, as it stands in the Lua file's text.
 */
public class Song {

    private String title;
    private String artist;
    private String album;
    private String path;
    private int length;
    /**
     * In-game songs are skipped by Playlists.removeDead's file check.
     */
    private boolean inGame;

    public Song(String title, String artist, String album, String path, int length, boolean inGame) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.length = length;
        this.inGame = inGame;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return the length in seconds
     */
    public int getLength() {
        return length;
    }

    public boolean getInGame() {
        return inGame;
    }
}
