/*
 * Receives files from FileDrop. Each file outside the music folder is copied in first, then
 * addSongs walks files and folders recursively, reads their tags with jaudiotagger and appends
 * Song entries to the playlist selected in MainView. Paths stored in songs are relative to the
 * music folder.
 */
package gui;

import app.Config;
import app.EMPApp;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.iharder.dnd.FileDrop;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import playlist.Playlists;
import playlist.Song;

/**
 * Adds dropped or chosen music files and folders to the selected playlist. What lies outside the
 * music folder is first copied into it, since the game only reaches music inside its own folder.
 */
public class JTableDropListener implements FileDrop.Listener {

    private Playlists playlists;
    private MainView mainView;
    private Config conf;

    public JTableDropListener(Playlists playlists, MainView mainView, Config conf) {
        this.playlists = playlists;
        this.mainView = mainView;
        this.conf = conf;
    }

    public void filesDropped(File[] files) {
        // Normalized absolute paths let "music/../music/a.mp3" and relative paths compare
        // correctly; Path.startsWith matches whole name elements, so a sibling folder "music2"
        // counts as outside.
        Path musicDir = conf.getMusicDir().toPath().toAbsolutePath().normalize();
        int added = 0;
        for (File file : files) {
            if (!file.toPath().toAbsolutePath().normalize().startsWith(musicDir)) {
                // The copy lands directly in the music folder under the dropped name, and the rest
                // of the loop works on the copy.
                File copy = new File(musicDir.toFile(), file.getName());
                EMPApp.getApplication().copyFiles(file.getPath(), copy.getPath());
                file = copy;
            }
            added += addSongs(file, musicDir, mainView.getSelectetList());
        }
        mainView.log("Added " + added + " songs");
        mainView.updatePlaylist();
    }

    /**
     * Returns how many songs were added under file; directories recurse, and unsupported files
     * count 0.
     */
    private int addSongs(File file, Path musicDir, int list) {
        if (file.isDirectory()) {
            int added = 0;
            File[] children = file.listFiles();
            // Sorting adds a folder's songs in file-name order rather than the order listFiles
            // returns.
            Arrays.sort(children);
            for (File child : children) {
                added += addSongs(child, musicDir, list);
            }
            return added;
        }
        String name = file.getName().toLowerCase();
        // Extensions are compared in lower case, so "Track.FLAC" is accepted.
        if (!(name.endsWith(".mp3") || name.endsWith(".ogg") || name.endsWith(".wav") || name.endsWith(".flac"))) {
            return 0;
        }
        try {
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTag();
            // A file without a tag gets empty fields, and an empty title falls back to the file
            // name.
            String title = tag == null ? "" : tag.getFirst(FieldKey.TITLE);
            String artist = tag == null ? "" : tag.getFirst(FieldKey.ARTIST);
            String album = tag == null ? "" : tag.getFirst(FieldKey.ALBUM);
            // Separators become two backslash characters: on Windows "Rock\a.mp3" is stored as
            // "Rock\\a.mp3".
            String path = musicDir.relativize(file.toPath().toAbsolutePath().normalize()).toString().replace(File.separator, "\\\\");
            playlists.addSong(list, new Song(title.isEmpty() ? file.getName() : title, artist, album, path, audio.getAudioHeader().getTrackLength(), false));
            return 1;
        } catch (Exception e) {
            Logger.getLogger("epicmusicplayer").log(Level.SEVERE, e.getMessage(), e);
            mainView.log("Could not read " + file.getPath() + ": " + e.getMessage());
            return 0;
        }
    }
}
