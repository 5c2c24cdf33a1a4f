/*
 * Plays the songs of the playlists, taking each file path from a Song and placing it under the
 * configured music folder. MP3 files play on a javazoom Player in a new thread per song, whose run
 * method starts the next song when one ends; other files, except wav, go to a BasicPlayer. play,
 * playnext and playlast share the position in listindex and mp3index, counting songs from 1, so
 * index 0 is never played. These methods and stop are synchronized on the instance, and the play
 * flag keeps a finishing MP3 thread from advancing after stop.
 */
package app;

import gui.MainView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.Player;
import javazoom.jlgui.basicplayer.BasicController;
import javazoom.jlgui.basicplayer.BasicPlayer;
import javazoom.jlgui.basicplayer.BasicPlayerException;

import playlist.Playlists;
import playlist.Song;

public class EMPPlayer implements Runnable {

    private BasicController control;
    /**
     * The playlist of the last play call; playnext reads its size, so play must have run before
     * playnext.
     */
    private List<Song> songlist;
    private int mp3index;
    private int listindex;
    private Config conf;
    private MainView mainFrame;
    private Playlists playList;
    /**
     * True only while the current MP3 thread may start the next song when it ends; stop and each
     * play call clear it first.
     */
    private boolean play;
    /**
     * The current MP3 player; it is replaced for each MP3, and run compares it to tell whether its
     * own song is still the current one.
     */
    private Player player;

    public EMPPlayer(Playlists playlist, Config conf, MainView f) throws FileNotFoundException, JavaLayerException {
        this.playList = playlist;
        this.conf = conf;
        this.mainFrame = f;
        this.control = new BasicPlayer();
    }

    public synchronized void stop() {
        play = false;
        if (player != null) {
            player.close();
        }
        if (control != null) {
            try {
                control.stop();
                mainFrame.setSong("", "");
            } catch (BasicPlayerException ex) {
                Logger.getLogger(EMPPlayer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Stops what is playing, then plays song mp3index of playlist listindex. An index below 1
     * returns before anything is stopped; in-game songs, unless add-game-music mode is on, and wav
     * files return after the stop without calling setSong. These returns throw nothing, so callers
     * treat them as success.
     */
    public synchronized void play(int listindex, int mp3index) throws FileNotFoundException, BasicPlayerException, JavaLayerException {

        if (mp3index < 1) {
            Logger.getLogger(EMPPlayer.class.getName()).log(Level.INFO, "Not playing index < 1 mp3index=" + mp3index);
            return;
        }

        this.mp3index = mp3index;
        this.listindex = listindex;
        // As in stop(), both players are stopped; and once a new MP3 starts, the old thread finds
        // another player in place, so it does not advance on top of this call.
        play = false;
        if (player != null) {
            player.close();
        }
        control.stop();
        songlist = playList.getPlaylist(listindex);
        Song s = songlist.get(mp3index);
        String path = s.getPath();
        // The pattern is the regex for two backslashes in a row, so each doubled backslash becomes
        // one slash, e.g. Rock\\a.mp3 becomes Rock/a.mp3; single backslashes are kept.
        path = path.replaceAll("\\\\\\\\", "/");
        String album = s.getAlbum();
        path = conf.getMusicDir().getPath() + "/" + path;
        if (album != null && (album.equals("ingame") || s.getInGame()) && !conf.isAddGameMusicMode()) {
            mainFrame.log("Can't play ingame songs, sorry.");
            return;
        }

        if (path.toUpperCase().endsWith(".WAV")) {
            mainFrame.log("Can't play wav songs, sorry.");
            return;
        } else if (path.toUpperCase().endsWith(".MP3")) {
            // A FileNotFoundException from the stream or a JavaLayerException from the device or
            // player reaches the caller, which is how playnext and playlast skip an unplayable
            // song.
            AudioDevice dev = FactoryRegistry.systemRegistry().createAudioDevice();
            FileInputStream fin = new FileInputStream(path);
            BufferedInputStream bin = new BufferedInputStream(fin);
            player = new Player(bin, dev);
            play = true;
            Logger.getLogger("epicmusicplayer").log(Level.INFO, "playing " + path);
            // Player.play blocks until the song ends or close is called, so it runs on its own
            // thread and play returns at once.
            Thread thplayer = new Thread(this);
            thplayer.start();
        } else {
            // Files that are neither MP3 nor WAV go to BasicPlayer, whose errors come out as
            // BasicPlayerException.
            control.open(new File(path));
            control.play();
        }

        mainFrame.setSong(playList.getPlaylistName(listindex) + ": ", "[" + s.getArtist() + " " + s.getTitle() + "]");

        Logger.getLogger("epicmusicplayer").log(Level.INFO, "playing " + path);
    }

    public synchronized void playnext() {
        boolean again = true;
        // Counts the turns back to the first playlist; after the second every song has been tried.
        int wraps = 0;

        // Moves on to the next song after each failure until play() returns without an exception,
        // or every song has failed.
        while (again) {
            try {
                // E.g. with two playlists and a current list of size 4, holding songs 1 to 3: from
                // song 3 of list 0 it goes to song 1 of list 1, and from song 3 of list 1 back to
                // song 1 of list 0, with wraps becoming 1.
                if (mp3index < songlist.size() - 1) {
                    mp3index++;
                } else if (listindex < playList.getPlaylistCount() - 1) {
                    listindex++;
                    mp3index = 1;
                } else {
                    listindex = 0;
                    mp3index = 1;
                    wraps++;
                }

                // A play call that returns early, such as for a wav file, ends the loop, so
                // playback stops at that song.
                play(listindex, mp3index);
                again = false;

            } catch (JavaLayerException ex) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, null, ex);
                again = wraps < 2;
            } catch (FileNotFoundException ex) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, null, ex);
                again = wraps < 2;
            } catch (BasicPlayerException ex) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, null, ex);
                again = wraps < 2;
            } catch (IndexOutOfBoundsException ex) {
                // An empty playlist has no song 1 and is passed over.
                again = wraps < 2;
            }
        }
    }

    public synchronized void playlast() {
        boolean again = true;

        while (again) {
            try {
                // Steps back within the current playlist only and never below song 1; after a
                // failure it keeps stepping back, and a failure at song 1 ends the loop.
                if (mp3index > 1) {
                    mp3index--;
                } else {
                    mp3index = 1;
                }

                play(listindex, mp3index);
                again = false;

            } catch (JavaLayerException ex) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, null, ex);
                again = mp3index > 1;
            } catch (FileNotFoundException ex) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, null, ex);
                again = mp3index > 1;
            } catch (BasicPlayerException ex) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, null, ex);
                again = mp3index > 1;
            }
        }
    }

    @Override
    public void run() {
        // The player is read once before playing, because play may replace the field while this
        // thread is blocked in played.play.
        Player played = player;
        try {
            played.play();
        } catch (JavaLayerException ex) {
            Logger.getLogger("epicmusicplayer").log(Level.SEVERE, null, ex);
        }

        // Moves on only while the song it played is still the current one and stop() was not
        // pressed; the lock keeps play() and stop() from coming between the check and playnext.
        synchronized (this) {
            if (play && played == player) {
                playnext();
            }
        }
    }
}
