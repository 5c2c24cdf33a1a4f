/*
 * Main window of a playlist editor and player. The window has a list of named playlists on the
 * left, a song table on the right, a toolbar, menus, two popup menus, a log tab and a status bar.
 * All playlist data sits in the Playlists object made in the constructor. Handlers pass it the
 * selected list index and selected table rows, then call updatePlaylist, which rebuilds the list
 * model, the copy and move submenus and the table model. Playback goes through one EMPPlayer,
 * created on the first play. canExit offers to save when the config reports unsaved changes, and
 * it writes the config before it lets the exit go ahead.
 */
package gui;

import app.Config;
import app.EMPApp;
import app.EMPPlayer;

import java.awt.Desktop;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jlgui.basicplayer.BasicPlayerException;

import net.iharder.dnd.FileDrop;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import playlist.Playlists;

/**
 * The application's main frame.
 */
public class MainView extends FrameView implements Application.ExitListener
{
	/**
	 * Holds every playlist. It is built in the constructor after initComponents because it is
	 * handed the log text area. Every add, remove, sort and rename goes through it, and the table
	 * models are built from the lists it returns.
	 */
	private Playlists myGenerator;
	/**
	 * Null until the first call to play(). The stop, next and previous handlers do nothing while
	 * it is still null.
	 */
	private EMPPlayer player;
	/**
	 * Supplies the folder the file choosers start in, the save target, the add-game-music flag and
	 * the saved flag that canExit checks. The choosers write the last folder back into it.
	 */
	private Config conf = null;

	/**
	 * The order of steps matters. initComponents creates every component field, and only then can
	 * Playlists receive the log area and updatePlaylist fill the list and table. Drag and drop,
	 * the header listener and the status bar wiring come after that.
	 */
	public MainView(SingleFrameApplication app, Config conf)
	{
		super(app);
		this.conf = conf;
		initComponents();

		// Playlists is given jTextAreaLog, so it can only be created once initComponents has made
		// that text area.
		myGenerator = new Playlists(conf, jTextAreaLog);
		// add stored intinglist in AddIngameMusic mode
		if (conf.isAddGameMusicMode())
		{
			// In this mode the toolbar labels show the mode name instead of a list and song.
			this.setSong("Add game music mode", "");
			// Both calls read the same bundled resource but add lists under different names and
			// third arguments, so two playlists are added before the first updatePlaylist.
			myGenerator.addStoredIngameList("Best of WoW", "/gui/resources/GameMusic.lua", "Best of WoW");
			myGenerator.addStoredIngameList("Game Music", "/gui/resources/GameMusic.lua", "Game Music");
		}

		// Replaces the placeholder items from initComponents with the real playlist names and
		// rebuilds the copy and move submenus. No list item is selected yet, so the first
		// playlist's table is shown.
		this.updatePlaylist();
		// Selecting an index fires jList1ValueChanged, which builds the table model again from the
		// saved playlists.
		jList1.setSelectedIndex(0);
		// Must run after myGenerator exists, because the drop listener is constructed with it.
		this.initDragAndDrop();

		// With false, a key typed while the table is active does not move keyboard focus into a
		// cell editor.
		jTable1.setSurrendersFocusOnKeystroke(false);
		JTableHeader header = jTable1.getTableHeader();
		// Column drag-reordering is off, so view column indices always match model column indices,
		// which the header listener below can rely on.
		header.setReorderingAllowed(false);
		// Header clicks go to a listener that is given the table, this view and the playlists, so
		// it can act on the list data directly.
		header.addMouseListener(new ColumnHeaderListener(jTable1, this, myGenerator));


		// The icon is loaded from the classpath, so the image must be packaged under this resource
		// path.
		ImageIcon frameIcon = new ImageIcon(getClass().getResource("/gui/resources/icons/icon.png"));
		getFrame().setIconImage(frameIcon.getImage());


		// status bar initialization - message timeout, idle icon and busy animation, etc
		ResourceMap resourceMap = getResourceMap();
		// getInteger returns an Integer that is unboxed here, so the key must exist in the
		// resource map. The value is the delay, in milliseconds, before a status message is
		// cleared.
		int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
		// Clears the status text once the timeout has passed since the last message. The message
		// branch of the task listener restarts it, so every new message stays up for the full
		// timeout.
		messageTimer = new Timer(messageTimeout, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				statusMessageLabel.setText("");
			}
		});
		// One-shot, so the label is cleared once per message and not over and over.
		messageTimer.setRepeats(false);
		// Delay in milliseconds between frames of the busy animation.
		int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
		// Fills all 15 slots from resource keys StatusBar.busyIcons[0] through
		// StatusBar.busyIcons[14]. The loop bound comes from the array length fixed where the
		// field is declared.
		for (int i = 0; i < busyIcons.length; i++)
		{
			busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
		}
		// This timer keeps its default repeating mode, so it steps the animation on every tick
		// until the task listener stops it.
		busyIconTimer = new Timer(busyAnimationRate, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The modulo wraps the index. With 15 icons, index 14 becomes (14 + 1) % 15 = 0,
				// so the animation loops.
				busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
				statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
			}
		});
		// Until a task starts, the animation label shows the idle icon and the progress bar is
		// hidden.
		idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
		statusAnimationLabel.setIcon(idleIcon);
		progressBar.setVisible(false);

		// connecting action tasks to status bar via TaskMonitor
		TaskMonitor taskMonitor = new TaskMonitor(
				getApplication().getContext());
		// The TaskMonitor reports the application's foreground task. This listener turns its
		// started, done, message and progress events into changes on the status bar.
		taskMonitor.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				// The check on isRunning keeps a second started event from resetting an animation
				// already under way. The bar stays indeterminate until the first progress event
				// arrives.
				if ("started".equals(propertyName))
				{
					if (!busyIconTimer.isRunning())
					{
						statusAnimationLabel.setIcon(busyIcons[0]);
						busyIconIndex = 0;
						busyIconTimer.start();
					}
					progressBar.setVisible(true);
					progressBar.setIndeterminate(true);
				}
				else if ("done".equals(propertyName))
				{
					// Stops the animation, restores the idle icon, and hides the bar and sets it
					// to 0, so the next task starts from an empty bar.
					busyIconTimer.stop();
					statusAnimationLabel.setIcon(idleIcon);
					progressBar.setVisible(false);
					progressBar.setValue(0);
				}
				else if ("message".equals(propertyName))
				{
					// A null message is shown as an empty string. Restarting the timer measures
					// the timeout from this latest message.
					String text = (String) (evt.getNewValue());
					statusMessageLabel.setText((text == null) ? "" : text);
					messageTimer.restart();
				}
				else if ("progress".equals(propertyName))
				{
					// The new value arrives boxed as an Integer. This switches the bar to
					// determinate mode, and with the default bar range a value of 50 shows half
					// full.
					int value = (Integer) (evt.getNewValue());
					progressBar.setVisible(true);
					progressBar.setIndeterminate(false);
					progressBar.setValue(value);
				}
			}

			public void windowOpened(WindowEvent e)
			{
				throw new UnsupportedOperationException("Not supported yet.");
			}

			public void windowClosing(WindowEvent e)
			{
				throw new UnsupportedOperationException("Not supported yet.");
			}

			public void windowClosed(WindowEvent e)
			{
				throw new UnsupportedOperationException("Not supported yet.");
			}

			public void windowIconified(WindowEvent e)
			{
				throw new UnsupportedOperationException("Not supported yet.");
			}

			public void windowDeiconified(WindowEvent e)
			{
				throw new UnsupportedOperationException("Not supported yet.");
			}

			public void windowActivated(WindowEvent e)
			{
				throw new UnsupportedOperationException("Not supported yet.");
			}

			public void windowDeactivated(WindowEvent e)
			{
				throw new UnsupportedOperationException("Not supported yet.");
			}
		});


	}

	/**
	 * Sets the toolbar's list label first and song label second. The constructor uses it to show
	 * the mode name with an empty title.
	 */
	public void setSong(String list, String title)
	{
		jLabelSongList.setText(list);
		jLabelSong.setText(title);
	}

	@Action
	public void showAboutBox()
	{
		// The dialog is built once, centred on the main frame, and reused by later calls.
		if (aboutBox == null)
		{
			JFrame mainFrame = EMPApp.getApplication().getMainFrame();
			aboutBox = new AboutBox(mainFrame);
			aboutBox.setLocationRelativeTo(mainFrame);
		}
		// Shown through the application so the framework manages the dialog window.
		EMPApp.getApplication().show(aboutBox);
	}



	/**
	 * Lets the user choose one or more directories and hands them to
	 * JTableDropListener.filesDropped, the same path a drag-and-drop takes. Nothing happens when
	 * the dialog is cancelled.
	 */
	public void addMuiscFolder()
	{
		// The chooser opens in the folder stored in the config from the last accepted choice.
		JFileChooser jf = new JFileChooser(conf.getLastSelectedFolder());
		jf.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jf.setMultiSelectionEnabled(true);

		int returnVal = jf.showOpenDialog(getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// A new listener is made for each use, with the same arguments as the one made for
			// drag and drop.
			JTableDropListener l = new JTableDropListener(myGenerator, this, conf);
			l.filesDropped(jf.getSelectedFiles());
			// Stores the chooser's selected-file path as the next starting folder, after the files
			// have been handed on.
			conf.setLastSelectedFolder(jf.getSelectedFile().getPath());
		}
	}


	/**
	 * Same flow as adding a folder, but files are picked, and the filter below limits them to four
	 * audio extensions.
	 */
	private void addMusicFiles()
	{
		JFileChooser jf = new JFileChooser(conf.getLastSelectedFolder());
		jf.setMultiSelectionEnabled(true);
		jf.setFileFilter(new FileFilter()
		{
			// Directories always pass so the user can move through folders. The name is
			// lower-cased first, so "Track.MP3" becomes "track.mp3" and matches ".mp3".
			public boolean accept(File f)
			{
				String fname = f.getName().toLowerCase();
				if (f.isDirectory())
				{
					return true;
				}
				else if (fname.endsWith(".mp3") || fname.endsWith(".wav")
						|| fname.endsWith(".ogg") || fname.endsWith(".flac"))
				{
					return true;
				}
				return false;
			}

			// Text the chooser shows for this filter in its file-type box.
			public String getDescription()
			{
				return "*.mp3, *.wav, *.ogg, *.flac";
			}
		});

		int returnVal = jf.showOpenDialog(getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			JTableDropListener l = new JTableDropListener(myGenerator, this, conf);
			l.filesDropped(jf.getSelectedFiles());
			conf.setLastSelectedFolder(jf.getSelectedFile().getPath());
		}
	}

	/**
	 * Removes the selected playlist after asking the user. When only one list is left, it offers
	 * to empty that list instead of removing it, so at least one playlist always stays.
	 */
	private void delPlaylistList()
	{
		// The list model is rebuilt from getPlaylistCount in updatePlaylist, so a size of 1 means
		// exactly one playlist exists.
		if (jList1.getModel().getSize() == 1)
		{
			int ret = JOptionPane.showConfirmDialog(getFrame(), "The Last Playlist can not be removed! Remove all songs from list?", "EpicMusicPlayer", JOptionPane.YES_NO_CANCEL_OPTION);
			if (ret == JOptionPane.YES_OPTION)
			{
				// Index 0 is the only list in this branch. Its songs are cleared and the view is
				// rebuilt.
				myGenerator.clearPlaylist(0);
				updatePlaylist();
			}
		}
		else
		{
			{
				try
				{
					// The prompt names the selected list. Any answer other than YES, including
					// cancel or closing the dialog, changes nothing. An exception from the lookup
					// or the removal goes to the catch below.
					int ret = JOptionPane.showConfirmDialog(getFrame(), "Remove Playlist: " + myGenerator.getPlaylistName(jList1.getSelectedIndex()), "EpicMusicPlayer", JOptionPane.YES_NO_CANCEL_OPTION);
					if (ret == JOptionPane.YES_OPTION)
					{
						myGenerator.removePlaylist(jList1.getSelectedIndex());
						// Selecting 0 first means updatePlaylist, which keeps the current index
						// only when it is above 0 and in range, shows the first list and not the
						// removed index.
						jList1.setSelectedIndex(0);
						updatePlaylist();
					}
				}
				catch (Exception e)
				{
					// Logged under the "epicmusicplayer" logger with the exception attached, and
					// no dialog is shown.
					Logger.getLogger("epicmusicplayer").log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Removes the selected rows from the selected playlist, then narrows the selection to the
	 * lowest selected row index. For example, with rows 3 and 4 selected, only row 3 stays
	 * selected afterwards.
	 */
	private void delSong()
	{
		myGenerator.removeSongs(jTable1.getSelectedRows(), jList1.getSelectedIndex());
		jTable1.getSelectionModel().setSelectionInterval(jTable1.getSelectedRow(), jTable1.getSelectedRow());
		// Nothing here fires a table model event, so updateUI reinstalls the table's look-and-feel
		// delegate, which forces a full redraw with the changed data.
		jTable1.updateUI();

	}

	/**
	 * Returns true only when the first button, "Agree", is pressed, because YES_OPTION is 0, the
	 * index of that option. "No way!" returns 1, and closing the dialog returns CLOSED_OPTION;
	 * both give false.
	 */
	private boolean showWarrantyMessage()
	{
		String message = "BECAUSE EPICMUSICPLAYER IS FREE OF CHARGE, THERE IS NO WARRANTY FOR THE PROGRAM.\n"
				+ "THE ENTIRE RISK AS TO THE QUALITY AND PERFORMANCE OF THE PROGRAM IS WITH YOU.\n"
				+ "SHOULD THE PROGRAM PROVE DEFECTIVE, YOU ASSUME THE COST OF ALL NECESSARY SERVICING, \n"
				+ "REPAIR OR CORRECTION.\n";
		Object[] options = { "Agree", "No way!" };
		// A null parent centres the dialog on the screen. The last argument makes the refusing
		// button the default.
		int n = JOptionPane.showOptionDialog(null, message, "EpicMusicPlayer Playlist Manager", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]); //default button title
		if (n == JOptionPane.YES_OPTION)
		{
			return true;
		}

		return false;
	}

	/**
	 * Writes all playlists to the target given by conf.getSaveto(). Any exception is logged and
	 * shown to the user in a warning dialog and is not thrown on, so callers such as canExit go on
	 * after a failed save.
	 */
	private void saveplaylist()
	{

		try
		{
			myGenerator.save(conf.getSaveto());
		}
		catch (Exception e)
		{
			Logger.getLogger("epicmusicplayer").log(Level.SEVERE, "Could not save the playlist: " + e.getMessage(), e);
			JOptionPane.showMessageDialog(null, "Could not save the playlist: " + e.getMessage(), "EpicMusicPlayer Playlist Manager", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * One listener serves two drop targets, the table and the panel holding the split pane, so
	 * files dropped on the list side are added too. FileDrop hooks itself onto the component in
	 * its constructor, so the returned objects need not be kept.
	 */
	private void initDragAndDrop()
	{
		JTableDropListener l = new JTableDropListener(myGenerator, this, conf);
		new FileDrop(jTable1, l);
		new FileDrop(jPanel5, l);
	}

	/**
	 * Plays the row selected in the table from the playlist selected in the list. One player is
	 * kept: a later call stops it and reuses it, and the first call creates it with this view.
	 */
	private void play()
	{
		try
		{
			if (player != null)
			{
				player.stop();
				// getSelectedRow gives the lowest selected row index, or -1 when no row is
				// selected.
				player.play(jList1.getSelectedIndex(), jTable1.getSelectedRow());

			}
			else
			{
				player = new EMPPlayer(myGenerator, conf, this);
				player.play(jList1.getSelectedIndex(), jTable1.getSelectedRow());
			}
		}
		catch (FileNotFoundException ex)
		{
			// Each of the three checked exceptions from the player is logged under this class's
			// logger with no message and is not thrown on, so the UI keeps running and shows no
			// dialog.
			Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch (BasicPlayerException ex)
		{
			Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch (JavaLayerException ex)
		{
			Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Rebuilds everything that depends on the set of playlists: the list model, the four copy and
	 * move submenus and the table model. Call it after any change that adds, removes, renames or
	 * reorders playlists.
	 */
	public void updatePlaylist()
	{

		// Falls back to 0 unless the current selection is above 0 and below the old model's size.
		// With 4 lists and index 2 selected, 2 is kept; with no selection (-1), 0 is used.
		int selectedindex = 0;
		if (jList1.getSelectedIndex() > 0 && jList1.getSelectedIndex() < jList1.getModel().getSize())
		{
			selectedindex = jList1.getSelectedIndex();
		}

		// The new model is filled fully before it is set, so the list sees the finished set of
		// names.
		DefaultListModel lm = new DefaultListModel();
		// The submenus are emptied first so every rebuild gives exactly one item per playlist,
		// with no leftovers from the last rebuild.
		jMenuMove.removeAll();
		jMenuCopy.removeAll();
		jMenuPopupMove.removeAll();
		jMenuPopupCopy.removeAll();
		// For each playlist index, adds one list entry and four menu items, copy and move in both
		// the Edit menu and the table popup. Each item gets the playlist's name, this view and the
		// playlists.
		for (int listindex = 0; listindex < myGenerator.getPlaylistCount(); listindex++)
		{
			lm.addElement(myGenerator.getPlaylistName(listindex));
			jMenuCopy.add(new JMenuItemCopy(myGenerator.getPlaylistName(listindex), this, myGenerator));
			jMenuPopupCopy.add(new JMenuItemCopy(myGenerator.getPlaylistName(listindex), this, myGenerator));
			jMenuMove.add(new JMenuItemMove(myGenerator.getPlaylistName(listindex), this, myGenerator));
			jMenuPopupMove.add(new JMenuItemMove(myGenerator.getPlaylistName(listindex), this, myGenerator));
		}
		// Setting a new model clears the selection, so the index saved above is applied again
		// next.
		jList1.setModel(lm);
		// This fires jList1ValueChanged, which sets a table model from the saved playlists. The
		// lines below then replace it with one built from getPlaylist.
		jList1.setSelectedIndex(selectedindex);

		// update Table
		TableModel model = new TableModel(myGenerator.getPlaylist(selectedindex));
		jTable1.setModel(model);

		// The table uses AUTO_RESIZE_OFF, so column widths are fitted by this call each time a new
		// model is set.
		AutofitTableColumns.autoResizeTable(jTable1, true, 25);

	}

	private void exit()
	{
		JOptionPane.showMessageDialog(null, "Save?", "EpicMusicPlayer", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Appends a time-stamped line to the log and brings the log tab forward. For example, text
	 * "Added 3 files" at 14:05:09 becomes "[14:05:09] Added 3 files".
	 */
	public void log(String text)
	{
		Date dt = new Date();
		// A formatter is made for each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");


		// Index 1 is the log panel, the second tab added in initComponents.
		jTabbedPane1.setSelectedIndex(1);
		jTextAreaLog.append("[" + df.format(dt) + "] " + text + "\n");
		// Moving the caret to the end scrolls to the newest line. It also fires
		// jTextAreaLogCaretUpdate, which selects the same tab again.
		jTextAreaLog.setCaretPosition(jTextAreaLog.getDocument().getLength());
		jTextAreaLog.validate();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created first and configured below. The constructor reads several of
        // these fields right after this method returns.
        mainPanel = new JPanel();
        jToolBar1 = new JToolBar();
        jButtonAddFolder = new JButton();
        jButtonAdd = new JButton();
        jButtonSave = new JButton();
        jSeparator6 = new JToolBar.Separator();
        jButtonDel = new JButton();
        jButtonDelList = new JButton();
        jSeparator1 = new JToolBar.Separator();
        jButtonPlay = new JButton();
        jButtonStop = new JButton();
        jButtonPrev = new JButton();
        jButtonNext = new JButton();
        jSeparator2 = new JToolBar.Separator();
        jLabelSongList = new JLabel();
        jLabelSong = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jScrollPane2 = new JScrollPane();
        jList1 = new JList<>();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextAreaLog = new JTextArea();
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu();
        jMenuItemAddMusic = new JMenuItem();
        jMenuItemAddFolder = new JMenuItem();
        jMenuItemSave = new JMenuItem();
        jSeparator5 = new JSeparator();
        JMenuItem exitMenuItem = new JMenuItem();
        jMenuEdit = new JMenu();
        jSeparator3 = new JSeparator();
        jMenuMove = new JMenu();
        jMenuCopy = new JMenu();
        jMenuItemRemoveSelected = new JMenuItem();
        jMenuPlaylist = new JMenu();
        jMenuItemAddList = new JMenuItem();
        jMenuItemRename = new JMenuItem();
        jMenuItemRemove = new JMenuItem();
        jMenuItemAmbiente = new JMenuItem();
        jSeparator4 = new JSeparator();
        jMenuSort = new JMenu();
        jMenuItemSortTitle = new JMenuItem();
        jMenuItemSortPath = new JMenuItem();
        jMenuItemSortArtist = new JMenuItem();
        jMenuItemSortAlbum = new JMenuItem();
        jMenuIemSortTime = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jMenuBar1 = new JMenuBar();
        jMenuTools = new JMenu();
        jMenuItemRemoveDead = new JMenuItem();
        jMenuItem1 = new JMenuItem();
        JMenu helpMenu = new JMenu();
        jMenuItem2 = new JMenuItem();
        JMenuItem aboutMenuItem = new JMenuItem();
        statusPanel = new JPanel();
        JSeparator statusPanelSeparator = new JSeparator();
        statusMessageLabel = new JLabel();
        statusAnimationLabel = new JLabel();
        progressBar = new JProgressBar();
        jPanel2 = new JPanel();
        jPopupTable = new JPopupMenu();
        jMenuItemPlay = new JMenuItem();
        jMenuItemEdit = new JMenuItem();
        jMenuItemRemoveSelected1 = new JMenuItem();
        jMenuPopupMove = new JMenu();
        jMenuPopupCopy = new JMenu();
        jPopupList = new JPopupMenu();
        jMenuItemRename1 = new JMenuItem();
        jMenuItemRemove1 = new JMenuItem();

        // Component names are the keys the Swing Application Framework resource map uses for
        // injection, so renaming a component changes which resource entries apply to it.
        mainPanel.setName("mainPanel"); // NOI18N

        jToolBar1.setBorder(BorderFactory.createEtchedBorder());
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setName("jToolBar1"); // NOI18N

        // Resources come from MainView's own resource map. Keys are the component name plus a
        // property, such as "jButtonAdd.icon".
        ResourceMap resourceMap = Application.getInstance(EMPApp.class).getContext().getResourceMap(MainView.class);
        jButtonAddFolder.setIcon(resourceMap.getIcon("jButtonAddFolder.icon")); // NOI18N
        jButtonAddFolder.setText(resourceMap.getString("jButtonAddFolder.text")); // NOI18N
        jButtonAddFolder.setToolTipText(resourceMap.getString("jButtonAddFolder.toolTipText")); // NOI18N
        // Toolbar buttons do not take keyboard focus, so clicking one leaves focus where it was.
        jButtonAddFolder.setFocusable(false);
        jButtonAddFolder.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonAddFolder.setName("jButtonAddFolder"); // NOI18N
        jButtonAddFolder.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Every toolbar button forwards its click to a handler method further down, which calls
        // the real operation.
        jButtonAddFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddFolderActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonAddFolder);

        jButtonAdd.setIcon(resourceMap.getIcon("jButtonAdd.icon")); // NOI18N
        jButtonAdd.setText(resourceMap.getString("jButtonAdd.text")); // NOI18N
        jButtonAdd.setToolTipText(resourceMap.getString("jButtonAdd.toolTipText")); // NOI18N
        jButtonAdd.setFocusable(false);
        jButtonAdd.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonAdd.setName("jButtonAdd"); // NOI18N
        jButtonAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonAdd);

        jButtonSave.setIcon(resourceMap.getIcon("jButtonSave.icon")); // NOI18N
        jButtonSave.setText(resourceMap.getString("jButtonSave.text")); // NOI18N
        jButtonSave.setToolTipText(resourceMap.getString("jButtonSave.toolTipText")); // NOI18N
        jButtonSave.setFocusable(false);
        jButtonSave.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonSave.setName("jButtonSave"); // NOI18N
        jButtonSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonSave);

        jSeparator6.setName("jSeparator6"); // NOI18N
        jToolBar1.add(jSeparator6);

        jButtonDel.setIcon(resourceMap.getIcon("jButtonDel.icon")); // NOI18N
        jButtonDel.setText(resourceMap.getString("jButtonDel.text")); // NOI18N
        jButtonDel.setToolTipText(resourceMap.getString("jButtonDel.toolTipText")); // NOI18N
        jButtonDel.setFocusable(false);
        jButtonDel.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonDel.setName("jButtonDel"); // NOI18N
        jButtonDel.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDelActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonDel);

        jButtonDelList.setIcon(resourceMap.getIcon("jButtonDelList.icon")); // NOI18N
        jButtonDelList.setText(resourceMap.getString("jButtonDelList.text")); // NOI18N
        jButtonDelList.setToolTipText(resourceMap.getString("jButtonDelList.toolTipText")); // NOI18N
        jButtonDelList.setFocusable(false);
        jButtonDelList.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonDelList.setName("jButtonDelList"); // NOI18N
        jButtonDelList.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonDelList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDelListActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonDelList);

        jSeparator1.setName("jSeparator1"); // NOI18N
        jToolBar1.add(jSeparator1);

        jButtonPlay.setIcon(resourceMap.getIcon("jButtonPlay.icon")); // NOI18N
        jButtonPlay.setText(resourceMap.getString("jButtonPlay.text")); // NOI18N
        jButtonPlay.setToolTipText(resourceMap.getString("jButtonPlay.toolTipText")); // NOI18N
        jButtonPlay.setFocusable(false);
        jButtonPlay.setHorizontalTextPosition(SwingConstants.CENTER);
        // A zero horizontal margin keeps the four playback buttons narrow.
        jButtonPlay.setMargin(new Insets(2, 0, 2, 0));
        jButtonPlay.setName("jButtonPlay"); // NOI18N
        jButtonPlay.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonPlay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPlayActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonPlay);

        jButtonStop.setIcon(resourceMap.getIcon("jButtonStop.icon")); // NOI18N
        jButtonStop.setText(resourceMap.getString("jButtonStop.text")); // NOI18N
        jButtonStop.setToolTipText(resourceMap.getString("jButtonStop.toolTipText")); // NOI18N
        jButtonStop.setFocusable(false);
        jButtonStop.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonStop.setMargin(new Insets(2, 0, 2, 0));
        jButtonStop.setName("jButtonStop"); // NOI18N
        jButtonStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStopActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonStop);

        jButtonPrev.setIcon(resourceMap.getIcon("jButtonPrev.icon")); // NOI18N
        jButtonPrev.setText(resourceMap.getString("jButtonPrev.text")); // NOI18N
        jButtonPrev.setToolTipText(resourceMap.getString("jButtonPrev.toolTipText")); // NOI18N
        jButtonPrev.setFocusable(false);
        jButtonPrev.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonPrev.setMargin(new Insets(2, 0, 2, 0));
        jButtonPrev.setName("jButtonPrev"); // NOI18N
        jButtonPrev.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonPrev);

        jButtonNext.setIcon(resourceMap.getIcon("jButtonNext.icon")); // NOI18N
        jButtonNext.setText(resourceMap.getString("jButtonNext.text")); // NOI18N
        jButtonNext.setToolTipText(resourceMap.getString("jButtonNext.toolTipText")); // NOI18N
        jButtonNext.setFocusable(false);
        jButtonNext.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonNext.setMargin(new Insets(2, 0, 2, 0));
        jButtonNext.setName("jButtonNext"); // NOI18N
        jButtonNext.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonNext);

        jSeparator2.setName("jSeparator2"); // NOI18N
        jToolBar1.add(jSeparator2);

        // These two labels sit at the end of the toolbar and are the ones setSong updates.
        jLabelSongList.setFont(resourceMap.getFont("jLabelSongList.font")); // NOI18N
        jLabelSongList.setForeground(resourceMap.getColor("jLabelSongList.foreground")); // NOI18N
        jLabelSongList.setText(resourceMap.getString("jLabelSongList.text")); // NOI18N
        jLabelSongList.setName("jLabelSongList"); // NOI18N
        jToolBar1.add(jLabelSongList);

        jLabelSong.setFont(resourceMap.getFont("jLabelSong.font")); // NOI18N
        jLabelSong.setForeground(resourceMap.getColor("jLabelSong.foreground")); // NOI18N
        jLabelSong.setText(resourceMap.getString("jLabelSong.text")); // NOI18N
        jLabelSong.setName("jLabelSong"); // NOI18N
        jToolBar1.add(jLabelSong);

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        jPanel5.setName("jPanel5"); // NOI18N

        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Placeholder items that the constructor replaces through updatePlaylist before the window
        // is shown.
        jList1.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jList1.setName("jList1"); // NOI18N
        jList1.setSelectionBackground(resourceMap.getColor("jList1.selectionBackground")); // NOI18N
        // Both press and release go to the same popup check, because platforms differ in which
        // mouse event is the popup trigger.
        jList1.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jList1MousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jList1MouseReleased(evt);
            }
        });
        // Every selection change rebuilds the table, including changes made from code by
        // setSelectedIndex.
        jList1.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jList1);

        jSplitPane1.setLeftComponent(jScrollPane2);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder four-column model that updatePlaylist replaces.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With auto-resize off, columns keep their own widths, and the scroll pane shows a
        // horizontal bar when they are wider than the view.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.setFocusable(false);
        jTable1.setName("jTable1"); // NOI18N
        jTable1.setSelectionBackground(resourceMap.getColor("jTable1.selectionBackground")); // NOI18N
        // A double click plays the clicked song. Press and release open the row popup.
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
            public void mousePressed(MouseEvent evt) {
                jTable1MousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jTable1MouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        jSplitPane1.setRightComponent(jScrollPane1);

        // Uses the org.jdesktop.layout GroupLayout. The split pane starts at 673 by 560 and grows
        // with the panel.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jSplitPane1, GroupLayout.DEFAULT_SIZE, 673, Short.MAX_VALUE));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(jSplitPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE));

        // The playlist panel is tab 0 and the log panel, added next, is tab 1. log() and the caret
        // handler select tab 1 by number, so this order must stay.
        jTabbedPane1.addTab(resourceMap.getString("jPanel5.TabConstraints.tabTitle"), jPanel5); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        jTextAreaLog.setColumns(20);
        // Read-only for the user; text is only appended by code.
        jTextAreaLog.setEditable(false);
        jTextAreaLog.setLineWrap(true);
        jTextAreaLog.setRows(5);
        jTextAreaLog.setName("jTextAreaLog"); // NOI18N
        // Switches to the log tab whenever the caret moves, which log() causes on every entry.
        jTextAreaLog.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                jTextAreaLogCaretUpdate(evt);
            }
        });
        jScrollPane3.setViewportView(jTextAreaLog);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 673, Short.MAX_VALUE));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jScrollPane3, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE));

        jTabbedPane1.addTab(resourceMap.getString("jPanel3.TabConstraints.tabTitle"), jPanel3); // NOI18N

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE).add(jToolBar1, GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE));
        // Vertically, the toolbar keeps its preferred height, and the tabbed pane takes the rest
        // below a related gap.
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(mainPanelLayout.createSequentialGroup().add(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE).addContainerGap()));

        menuBar.setBorder(null);
        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        jMenuItemAddMusic.setIcon(resourceMap.getIcon("jMenuItemAddMusic.icon")); // NOI18N
        jMenuItemAddMusic.setText(resourceMap.getString("jMenuItemAddMusic.text")); // NOI18N
        jMenuItemAddMusic.setName("jMenuItemAddMusic"); // NOI18N
        jMenuItemAddMusic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddMusicActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemAddMusic);

        jMenuItemAddFolder.setIcon(resourceMap.getIcon("jMenuItemAddFolder.icon")); // NOI18N
        jMenuItemAddFolder.setText(resourceMap.getString("jMenuItemAddFolder.text")); // NOI18N
        jMenuItemAddFolder.setName("jMenuItemAddFolder"); // NOI18N
        jMenuItemAddFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddFolderActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemAddFolder);

        jMenuItemSave.setIcon(resourceMap.getIcon("jMenuItemSave.icon")); // NOI18N
        jMenuItemSave.setText(resourceMap.getString("jMenuItemSave.text")); // NOI18N
        jMenuItemSave.setName("jMenuItemSave"); // NOI18N
        jMenuItemSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSaveActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemSave);

        jSeparator5.setName("jSeparator5"); // NOI18N
        fileMenu.add(jSeparator5);

        // The map holds this view's @Action methods and the application's own actions. "quit"
        // exits through the application, which asks canExit first.
        ActionMap actionMap = Application.getInstance(EMPApp.class).getContext().getActionMap(MainView.class, this);
        // The exit item's text and behaviour come from the quit action, so no listener is added
        // here.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        jMenuEdit.setText(resourceMap.getString("jMenuEdit.text")); // NOI18N
        jMenuEdit.setName("jMenuEdit"); // NOI18N
        // Both Edit menu listeners forward to handler methods with empty bodies.
        jMenuEdit.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                jMenuEditMouseReleased(evt);
            }
        });
        jMenuEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuEditActionPerformed(evt);
            }
        });

        jSeparator3.setName("jSeparator3"); // NOI18N
        jMenuEdit.add(jSeparator3);

        jMenuMove.setText(resourceMap.getString("jMenuMove.text")); // NOI18N
        jMenuMove.setName("jMenuMove"); // NOI18N
        jMenuEdit.add(jMenuMove);

        jMenuCopy.setText(resourceMap.getString("jMenuCopy.text")); // NOI18N
        jMenuCopy.setName("jMenuCopy"); // NOI18N
        jMenuEdit.add(jMenuCopy);

        // Delete is the accelerator for removing selected songs. The popup item below carries the
        // same key stroke.
        jMenuItemRemoveSelected.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        jMenuItemRemoveSelected.setIcon(resourceMap.getIcon("jMenuItemRemoveSelected.icon")); // NOI18N
        jMenuItemRemoveSelected.setText(resourceMap.getString("jMenuItemRemoveSelected.text")); // NOI18N
        jMenuItemRemoveSelected.setName("jMenuItemRemoveSelected"); // NOI18N
        jMenuItemRemoveSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemoveSelectedActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemRemoveSelected);

        menuBar.add(jMenuEdit);

        jMenuPlaylist.setText(resourceMap.getString("jMenuPlaylist.text")); // NOI18N
        jMenuPlaylist.setName("jMenuPlaylist"); // NOI18N
        jMenuPlaylist.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuPlaylistActionPerformed(evt);
            }
        });

        jMenuItemAddList.setIcon(resourceMap.getIcon("jMenuItemAddList.icon")); // NOI18N
        jMenuItemAddList.setText(resourceMap.getString("jMenuItemAddList.text")); // NOI18N
        jMenuItemAddList.setName("jMenuItemAddList"); // NOI18N
        jMenuItemAddList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddListActionPerformed(evt);
            }
        });
        jMenuPlaylist.add(jMenuItemAddList);

        jMenuItemRename.setText(resourceMap.getString("jMenuItemRename.text")); // NOI18N
        jMenuItemRename.setName("jMenuItemRename"); // NOI18N
        jMenuItemRename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRenameActionPerformed(evt);
            }
        });
        jMenuPlaylist.add(jMenuItemRename);

        jMenuItemRemove.setIcon(resourceMap.getIcon("jMenuItemRemove.icon")); // NOI18N
        jMenuItemRemove.setText(resourceMap.getString("jMenuItemRemove.text")); // NOI18N
        jMenuItemRemove.setName("jMenuItemRemove"); // NOI18N
        jMenuItemRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemoveActionPerformed(evt);
            }
        });
        jMenuPlaylist.add(jMenuItemRemove);

        // Adds a playlist from a bundled resource under a name the user enters.
        jMenuItemAmbiente.setText(resourceMap.getString("jMenuItemAmbiente.text")); // NOI18N
        jMenuItemAmbiente.setName("jMenuItemAmbiente"); // NOI18N
        jMenuItemAmbiente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAmbienteActionPerformed(evt);
            }
        });
        jMenuPlaylist.add(jMenuItemAmbiente);

        jSeparator4.setName("jSeparator4"); // NOI18N
        jMenuPlaylist.add(jSeparator4);

        jMenuSort.setText(resourceMap.getString("jMenuSort.text")); // NOI18N
        jMenuSort.setName("jMenuSort"); // NOI18N

        jMenuItemSortTitle.setText(resourceMap.getString("jMenuItemSortTitle.text")); // NOI18N
        jMenuItemSortTitle.setName("jMenuItemSortTitle"); // NOI18N
        jMenuItemSortTitle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSortTitleActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuItemSortTitle);

        jMenuItemSortPath.setText(resourceMap.getString("jMenuItemSortPath.text")); // NOI18N
        jMenuItemSortPath.setName("jMenuItemSortPath"); // NOI18N
        jMenuItemSortPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSortPathActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuItemSortPath);

        jMenuItemSortArtist.setText(resourceMap.getString("jMenuItemSortArtist.text")); // NOI18N
        jMenuItemSortArtist.setName("jMenuItemSortArtist"); // NOI18N
        jMenuItemSortArtist.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSortArtistActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuItemSortArtist);

        jMenuItemSortAlbum.setText(resourceMap.getString("jMenuItemSortAlbum.text")); // NOI18N
        jMenuItemSortAlbum.setName("jMenuItemSortAlbum"); // NOI18N
        jMenuItemSortAlbum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSortAlbumActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuItemSortAlbum);

        jMenuIemSortTime.setText(resourceMap.getString("jMenuIemSortTime.text")); // NOI18N
        jMenuIemSortTime.setName("jMenuIemSortTime"); // NOI18N
        jMenuIemSortTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuIemSortTimeActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuIemSortTime);

        jMenuPlaylist.add(jMenuSort);

        jMenuItem3.setText(resourceMap.getString("jMenuItem3.text")); // NOI18N
        jMenuItem3.setName("jMenuItem3"); // NOI18N
        jMenuItem3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jMenuPlaylist.add(jMenuItem3);

        jMenuBar1.setName("jMenuBar1"); // NOI18N
        jMenuPlaylist.add(jMenuBar1);

        menuBar.add(jMenuPlaylist);

        jMenuTools.setText(resourceMap.getString("jMenuTools.text")); // NOI18N
        jMenuTools.setName("jMenuTools"); // NOI18N
        jMenuTools.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuToolsActionPerformed(evt);
            }
        });

        jMenuItemRemoveDead.setText(resourceMap.getString("jMenuItemRemoveDead.text")); // NOI18N
        jMenuItemRemoveDead.setName("jMenuItemRemoveDead"); // NOI18N
        jMenuItemRemoveDead.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemoveDeadActionPerformed(evt);
            }
        });
        jMenuTools.add(jMenuItemRemoveDead);

        jMenuItem1.setText(resourceMap.getString("jMenuItem1.text")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenuTools.add(jMenuItem1);

        menuBar.add(jMenuTools);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        jMenuItem2.setText(resourceMap.getString("jMenuItem2.text")); // NOI18N
        jMenuItem2.setName("jMenuItem2"); // NOI18N
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        helpMenu.add(jMenuItem2);

        // Text and behaviour come from the showAboutBox action. The extra listener forwards to a
        // handler with an empty body.
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        aboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setName("progressBar"); // NOI18N

        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        // The message label sits on the left and the progress bar and animation label on the
        // right, with a stretchable gap between them.
        statusPanelLayout.setHorizontalGroup(statusPanelLayout.createParallelGroup(GroupLayout.LEADING).add(statusPanelSeparator, GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE).add(statusPanelLayout.createSequentialGroup().addContainerGap().add(statusMessageLabel).addPreferredGap(LayoutStyle.RELATED, 508, Short.MAX_VALUE).add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(statusAnimationLabel).addContainerGap()));
        statusPanelLayout.setVerticalGroup(statusPanelLayout.createParallelGroup(GroupLayout.LEADING).add(statusPanelLayout.createSequentialGroup().add(statusPanelSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(statusPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(statusMessageLabel).add(statusAnimationLabel).add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(3, 3, 3)));

        jPanel2.setName("jPanel2"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(0, 100, Short.MAX_VALUE));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(0, 100, Short.MAX_VALUE));

        // The two popup menus are not attached to components. The mouse handlers show them at the
        // pointer.
        jPopupTable.setName("jPopupTable"); // NOI18N

        jMenuItemPlay.setText(resourceMap.getString("jMenuItemPlay.text")); // NOI18N
        jMenuItemPlay.setName("jMenuItemPlay"); // NOI18N
        jMenuItemPlay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPlayActionPerformed(evt);
            }
        });
        jPopupTable.add(jMenuItemPlay);

        jMenuItemEdit.setText(resourceMap.getString("jMenuItemEdit.text")); // NOI18N
        jMenuItemEdit.setName("jMenuItemEdit"); // NOI18N
        jMenuItemEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemEditActionPerformed(evt);
            }
        });
        jPopupTable.add(jMenuItemEdit);

        jMenuItemRemoveSelected1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        // Reuses the icon key of the Edit-menu item, so both remove items show the same icon.
        jMenuItemRemoveSelected1.setIcon(resourceMap.getIcon("jMenuItemRemoveSelected.icon")); // NOI18N
        jMenuItemRemoveSelected1.setText(resourceMap.getString("jMenuItemRemoveSelected1.text")); // NOI18N
        jMenuItemRemoveSelected1.setName("jMenuItemRemoveSelected1"); // NOI18N
        jMenuItemRemoveSelected1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemoveSelected1ActionPerformed(evt);
            }
        });
        jPopupTable.add(jMenuItemRemoveSelected1);

        jMenuPopupMove.setText(resourceMap.getString("jMenuPopupMove.text")); // NOI18N
        jMenuPopupMove.setName("jMenuPopupMove"); // NOI18N
        jPopupTable.add(jMenuPopupMove);

        jMenuPopupCopy.setText(resourceMap.getString("jMenuPopupCopy.text")); // NOI18N
        jMenuPopupCopy.setName("jMenuPopupCopy"); // NOI18N
        jPopupTable.add(jMenuPopupCopy);

        jPopupList.setName("jPopupList"); // NOI18N

        jMenuItemRename1.setText(resourceMap.getString("jMenuItemRename1.text")); // NOI18N
        jMenuItemRename1.setName("jMenuItemRename1"); // NOI18N
        jMenuItemRename1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRename1ActionPerformed(evt);
            }
        });
        jPopupList.add(jMenuItemRename1);

        jMenuItemRemove1.setIcon(resourceMap.getIcon("jMenuItemRemove1.icon")); // NOI18N
        jMenuItemRemove1.setText(resourceMap.getString("jMenuItemRemove1.text")); // NOI18N
        jMenuItemRemove1.setName("jMenuItemRemove1"); // NOI18N
        jMenuItemRemove1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemove1ActionPerformed(evt);
            }
        });
        jPopupList.add(jMenuItemRemove1);

        // FrameView places these four parts in the main frame: content, menu bar, status bar and
        // toolbar.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
        setToolBar(jToolBar1);

        // Property changes on this view go to a handler with an empty body.
        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the same three steps as delSong: remove rows, narrow the selection, redraw.
     */
    private void jMenuItemRemoveSelectedActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemRemoveSelectedActionPerformed
    {//GEN-HEADEREND:event_jMenuItemRemoveSelectedActionPerformed
        myGenerator.removeSongs(jTable1.getSelectedRows(), jList1.getSelectedIndex());
        jTable1.getSelectionModel().setSelectionInterval(jTable1.getSelectedRow(), jTable1.getSelectedRow());
        jTable1.updateUI();
}//GEN-LAST:event_jMenuItemRemoveSelectedActionPerformed

    private void jButtonSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonSaveActionPerformed
    {//GEN-HEADEREND:event_jButtonSaveActionPerformed
        saveplaylist();
}//GEN-LAST:event_jButtonSaveActionPerformed

    private void jMenuItemAddListActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemAddListActionPerformed
    {//GEN-HEADEREND:event_jMenuItemAddListActionPerformed
        // The dialog returns null on cancel, and an empty name is also ignored, so a list is added
        // only for a non-empty name.
        String listname = JOptionPane.showInputDialog(this.getFrame(), "Playlistname:", this.getFrame().getTitle(), JOptionPane.PLAIN_MESSAGE);
        if (listname != null && listname.length() > 0)
        {
            myGenerator.addList(listname);
            this.updatePlaylist();
        }
}//GEN-LAST:event_jMenuItemAddListActionPerformed

    private void jButtonPlayActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonPlayActionPerformed
    {//GEN-HEADEREND:event_jButtonPlayActionPerformed
        play();
}//GEN-LAST:event_jButtonPlayActionPerformed

    /**
     * Does nothing before the first play, when no player exists yet.
     */
    private void jButtonStopActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonStopActionPerformed
    {//GEN-HEADEREND:event_jButtonStopActionPerformed
        if (player != null)
        {
            player.stop();
        }
}//GEN-LAST:event_jButtonStopActionPerformed

    private void jButtonNextActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonNextActionPerformed
    {//GEN-HEADEREND:event_jButtonNextActionPerformed
        if (player != null)
        {
            // Moving to the next track is left to the player, which keeps its own position.
            player.playnext();
        }
}//GEN-LAST:event_jButtonNextActionPerformed

    private void jButtonPrevActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonPrevActionPerformed
    {//GEN-HEADEREND:event_jButtonPrevActionPerformed
        if (player != null)
        {
            // Moving back a track is also left to the player.
            player.playlast();
        }
}//GEN-LAST:event_jButtonPrevActionPerformed

    private void jButtonDelActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonDelActionPerformed
    {//GEN-HEADEREND:event_jButtonDelActionPerformed
        this.delSong();
}//GEN-LAST:event_jButtonDelActionPerformed

    private void formPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_formPropertyChange
    {//GEN-HEADEREND:event_formPropertyChange
}//GEN-LAST:event_formPropertyChange

    /**
     * The Playlist menu, the list popup and the toolbar button all call the same
     * confirm-and-remove method.
     */
    private void jMenuItemRemoveActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemRemoveActionPerformed
    {//GEN-HEADEREND:event_jMenuItemRemoveActionPerformed
        delPlaylistList();
}//GEN-LAST:event_jMenuItemRemoveActionPerformed

    private void jMenuItemSortTitleActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemSortTitleActionPerformed
    {//GEN-HEADEREND:event_jMenuItemSortTitleActionPerformed
        // Sorts only the selected playlist. updatePlaylist keeps a selection above 0, so the same
        // list is shown again in its new order.
        myGenerator.sortPlaylistByTitle(jList1.getSelectedIndex());
        updatePlaylist();
}//GEN-LAST:event_jMenuItemSortTitleActionPerformed

    private void jMenuItemSortPathActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemSortPathActionPerformed
    {//GEN-HEADEREND:event_jMenuItemSortPathActionPerformed
        myGenerator.sortPlaylistByPath(jList1.getSelectedIndex());
        updatePlaylist();
}//GEN-LAST:event_jMenuItemSortPathActionPerformed

    private void jMenuItemSortAlbumActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemSortAlbumActionPerformed
    {//GEN-HEADEREND:event_jMenuItemSortAlbumActionPerformed
        myGenerator.sortPlaylistByAlbum(jList1.getSelectedIndex());
        updatePlaylist();
}//GEN-LAST:event_jMenuItemSortAlbumActionPerformed

    private void jMenuIemSortTimeActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuIemSortTimeActionPerformed
    {//GEN-HEADEREND:event_jMenuIemSortTimeActionPerformed
        myGenerator.sortPlaylistByTime(jList1.getSelectedIndex());
        updatePlaylist();
}//GEN-LAST:event_jMenuIemSortTimeActionPerformed

    private void jMenuItemSortArtistActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemSortArtistActionPerformed
    {//GEN-HEADEREND:event_jMenuItemSortArtistActionPerformed
        myGenerator.sortPlaylistByArtist(jList1.getSelectedIndex());
        updatePlaylist();
}//GEN-LAST:event_jMenuItemSortArtistActionPerformed

    private void jMenuItemSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemSaveActionPerformed
    {//GEN-HEADEREND:event_jMenuItemSaveActionPerformed
        saveplaylist();
}//GEN-LAST:event_jMenuItemSaveActionPerformed

    private void jMenuItemAddMusicActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemAddMusicActionPerformed
    {//GEN-HEADEREND:event_jMenuItemAddMusicActionPerformed
        addMusicFiles();
}//GEN-LAST:event_jMenuItemAddMusicActionPerformed

    private void jMenuItemRenameActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemRenameActionPerformed
    {//GEN-HEADEREND:event_jMenuItemRenameActionPerformed
        renamePlaylist();
}//GEN-LAST:event_jMenuItemRenameActionPerformed

    private void jMenuItemAddFolderActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemAddFolderActionPerformed
    {//GEN-HEADEREND:event_jMenuItemAddFolderActionPerformed
        addMuiscFolder();
}//GEN-LAST:event_jMenuItemAddFolderActionPerformed

    private void jMenuItemRename1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemRename1ActionPerformed
    {//GEN-HEADEREND:event_jMenuItemRename1ActionPerformed
        renamePlaylist();
}//GEN-LAST:event_jMenuItemRename1ActionPerformed

    private void jMenuItemRemove1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemRemove1ActionPerformed
    {//GEN-HEADEREND:event_jMenuItemRemove1ActionPerformed
        delPlaylistList();
}//GEN-LAST:event_jMenuItemRemove1ActionPerformed

    private void jMenuItemRemoveSelected1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemRemoveSelected1ActionPerformed
    {//GEN-HEADEREND:event_jMenuItemRemoveSelected1ActionPerformed
        delSong();
}//GEN-LAST:event_jMenuItemRemoveSelected1ActionPerformed

    private void jMenuItemPlayActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemPlayActionPerformed
    {//GEN-HEADEREND:event_jMenuItemPlayActionPerformed
        play();
}//GEN-LAST:event_jMenuItemPlayActionPerformed

    private void jMenuEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuEditActionPerformed
    {//GEN-HEADEREND:event_jMenuEditActionPerformed
}//GEN-LAST:event_jMenuEditActionPerformed

    private void jMenuEditMouseReleased(MouseEvent evt)//GEN-FIRST:event_jMenuEditMouseReleased
    {//GEN-HEADEREND:event_jMenuEditMouseReleased
}//GEN-LAST:event_jMenuEditMouseReleased

    private void jButtonDelListActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonDelListActionPerformed
    {//GEN-HEADEREND:event_jButtonDelListActionPerformed
        delPlaylistList();
}//GEN-LAST:event_jButtonDelListActionPerformed

    private void jButtonAddFolderActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonAddFolderActionPerformed
    {//GEN-HEADEREND:event_jButtonAddFolderActionPerformed
        addMuiscFolder();
}//GEN-LAST:event_jButtonAddFolderActionPerformed

    private void jButtonAddActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonAddActionPerformed
    {//GEN-HEADEREND:event_jButtonAddActionPerformed
        addMusicFiles();
}//GEN-LAST:event_jButtonAddActionPerformed

    private void jTextAreaLogCaretUpdate(CaretEvent evt)//GEN-FIRST:event_jTextAreaLogCaretUpdate
    {//GEN-HEADEREND:event_jTextAreaLogCaretUpdate
        jTabbedPane1.setSelectedIndex(1);
}//GEN-LAST:event_jTextAreaLogCaretUpdate

    private void jMenuToolsActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuToolsActionPerformed
    {//GEN-HEADEREND:event_jMenuToolsActionPerformed
}//GEN-LAST:event_jMenuToolsActionPerformed

    private void aboutMenuItemActionPerformed(ActionEvent evt)//GEN-FIRST:event_aboutMenuItemActionPerformed
    {//GEN-HEADEREND:event_aboutMenuItemActionPerformed
}//GEN-LAST:event_aboutMenuItemActionPerformed

    private void jMenuItem1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItem1ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem1ActionPerformed
        // Modal options dialog working on the shared config, centred on the main frame.
        OptionsDialog op = new OptionsDialog(this.getFrame(), true, conf);
        op.setLocationRelativeTo(this.getFrame());
        EMPApp.getApplication().show(op);
}//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItemEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemEditActionPerformed
    {//GEN-HEADEREND:event_jMenuItemEditActionPerformed
        // Starts editing the selected cell. JTable.editCellAt returns false without editing when
        // the row or column is -1, as when nothing is selected.
        jTable1.editCellAt(jTable1.getSelectedRow(), jTable1.getSelectedColumn());
}//GEN-LAST:event_jMenuItemEditActionPerformed

    private void jMenuItem2ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItem2ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem2ActionPerformed
        try
        {
            URI uri = new URI("http://wow.curseforge.com/addons/epic-music-player/pages/frequently-asked-questions/");
            // Opens the help page in the system's default browser through java.awt.Desktop.
            Desktop.getDesktop().browse(uri);
        }
        catch (URISyntaxException ex)
        {
            // A malformed URI or a failure to launch the browser is logged, and no dialog is
            // shown.
            Logger.getLogger(AboutBox.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex)
        {
            Logger.getLogger(AboutBox.class.getName()).log(Level.SEVERE, null, ex);
        }
}//GEN-LAST:event_jMenuItem2ActionPerformed

    /**
     * If the popup click lands on a row that is already selected, the whole selection is kept.
     * Otherwise only the clicked row is selected. For example, with rows 2, 3 and 5 selected, a
     * right-click on 3 keeps all three, and a right-click on 7 selects only 7.
     */
    private void jTable1MouseReleased(MouseEvent evt)//GEN-FIRST:event_jTable1MouseReleased
    {//GEN-HEADEREND:event_jTable1MouseReleased
        if (evt.isPopupTrigger())
        {
            for (int i : jTable1.getSelectedRows())
            {
                // rowAtPoint returns -1 below the last row, which never equals a selected index.
                if (jTable1.rowAtPoint(evt.getPoint()) == i)
                {
                    jPopupTable.show(evt.getComponent(), evt.getX(), evt.getY());
                    return;
                }
            }
            jTable1.getSelectionModel().setSelectionInterval(jTable1.rowAtPoint(evt.getPoint()), jTable1.rowAtPoint(evt.getPoint()));
            jPopupTable.show(evt.getComponent(), evt.getX(), evt.getY());
        }
}//GEN-LAST:event_jTable1MouseReleased

    private void jTable1MousePressed(MouseEvent evt)//GEN-FIRST:event_jTable1MousePressed
    {//GEN-HEADEREND:event_jTable1MousePressed
        // On X11 the popup trigger comes with the press, on Windows with the release.
        jTable1MouseReleased(evt);
}//GEN-LAST:event_jTable1MousePressed

    /**
     * A click count of two or more plays the row. The first click of the double click has already
     * selected it.
     */
    private void jTable1MouseClicked(MouseEvent evt)//GEN-FIRST:event_jTable1MouseClicked
    {//GEN-HEADEREND:event_jTable1MouseClicked
        if (evt.getClickCount() >= 2)
        {
            play();
        }
}//GEN-LAST:event_jTable1MouseClicked

    private void jList1ValueChanged(ListSelectionEvent evt)//GEN-FIRST:event_jList1ValueChanged
    {//GEN-HEADEREND:event_jList1ValueChanged

        // The table is filled from getSavedPlaylists, and each element is cast to ArrayList for
        // TableModel.
        List savedplaylists = myGenerator.getSavedPlaylists();


        int listindex = 0;
        // Same index rule as updatePlaylist. When setModel clears the selection, the index is -1,
        // so list 0 is shown.
        if (jList1.getSelectedIndex() > 0 && jList1.getSelectedIndex() < jList1.getModel().getSize())
        {
            listindex = jList1.getSelectedIndex();
        }
        TableModel model = new TableModel((ArrayList) savedplaylists.get(listindex));
        jTable1.setModel(model);
        AutofitTableColumns.autoResizeTable(jTable1, true, 25);
}//GEN-LAST:event_jList1ValueChanged

    private void jList1MouseReleased(MouseEvent evt)//GEN-FIRST:event_jList1MouseReleased
    {//GEN-HEADEREND:event_jList1MouseReleased
        if (evt.isPopupTrigger())
        {
            // Selects the item under the pointer before showing the popup, so rename and remove
            // act on the clicked playlist. locationToIndex gives the nearest cell, or -1 for an
            // empty list.
            jList1.setSelectedIndex(jList1.locationToIndex(evt.getPoint()));
            jPopupList.show(evt.getComponent(), evt.getX(), evt.getY());

        }
}//GEN-LAST:event_jList1MouseReleased

    private void jList1MousePressed(MouseEvent evt)//GEN-FIRST:event_jList1MousePressed
    {//GEN-HEADEREND:event_jList1MousePressed
        jList1MouseReleased(evt);
}//GEN-LAST:event_jList1MousePressed

    /**
     * Runs removeDead on a new thread so the event thread and the window stay responsive. The view
     * is not refreshed here when it finishes.
     */
    private void jMenuItemRemoveDeadActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemRemoveDeadActionPerformed
    {//GEN-HEADEREND:event_jMenuItemRemoveDeadActionPerformed
        // removes dead entries off the event thread
        class ThreadRemoveDead implements Runnable
        {
            public void run()
            {
                // The whole removal runs inside this thread's run method.
                myGenerator.removeDead();
            }
        }

        Runnable r1 = new ThreadRemoveDead();
        Thread t1 = new Thread(r1);
        t1.start();
}//GEN-LAST:event_jMenuItemRemoveDeadActionPerformed

    private void jMenuItemAmbienteActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemAmbienteActionPerformed
    {//GEN-HEADEREND:event_jMenuItemAmbienteActionPerformed

        String listname = JOptionPane.showInputDialog(this.getFrame(), "Playlistname:", this.getFrame().getTitle(), JOptionPane.PLAIN_MESSAGE);
        if (listname != null && listname.length() > 0)
        {
            // The new list is filled from the bundled ambient resource under the name the user
            // entered.
            myGenerator.addStoredIngameList(listname, "/gui/resources/AmbienteList.lua", "ambiente");
            this.updatePlaylist();
        }
}//GEN-LAST:event_jMenuItemAmbienteActionPerformed

    private void jMenuItem3ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItem3ActionPerformed
    {//GEN-HEADEREND:event_jMenuItem3ActionPerformed
        // Marks the config unsaved so canExit will offer to save. Then the playlists are reordered
        // and the view is rebuilt, keeping the selected index, which may now point at a different
        // list.
        conf.setSaved(false);
        myGenerator.sortPlaylists();
        updatePlaylist();
}//GEN-LAST:event_jMenuItem3ActionPerformed

    private void jMenuPlaylistActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuPlaylistActionPerformed
    {//GEN-HEADEREND:event_jMenuPlaylistActionPerformed
}//GEN-LAST:event_jMenuPlaylistActionPerformed

    private void jButtonNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonNewActionPerformed
    {//GEN-HEADEREND:event_jButtonNewActionPerformed
        String listname = JOptionPane.showInputDialog(this.getFrame(), "Playlistname:", this.getFrame().getTitle(), JOptionPane.PLAIN_MESSAGE);
        if (listname.length() > 0)
        {
            myGenerator.addList(listname);
            this.updatePlaylist();
        }
}//GEN-LAST:event_jButtonNewActionPerformed

    private void jMenuItemAddIngameActionPerformed(ActionEvent evt)//GEN-FIRST:event_jMenuItemAddIngameActionPerformed
    {//GEN-HEADEREND:event_jMenuItemAddIngameActionPerformed

        String listname = JOptionPane.showInputDialog(this.getFrame(), "Playlistname:", this.getFrame().getTitle(), JOptionPane.PLAIN_MESSAGE);
        if (listname.length() > 0)
        {
            myGenerator.addStoredIngameList(listname, "/gui/resources/GameMusic.lua", "Game Music");
            this.updatePlaylist();
        }
}//GEN-LAST:event_jMenuItemAddIngameActionPerformed
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonAdd;
    /**
     * The fields from here down to statusPanel hold the components created in initComponents.
     */
    private JButton jButtonAddFolder;
    private JButton jButtonDel;
    private JButton jButtonDelList;
    private JButton jButtonNext;
    private JButton jButtonPlay;
    private JButton jButtonPrev;
    private JButton jButtonSave;
    private JButton jButtonStop;
    private JLabel jLabelSong;
    private JLabel jLabelSongList;
    /**
     * A raw JList. initComponents creates it with the diamond, and its model is replaced by
     * updatePlaylist.
     */
    private JList jList1;
    private JMenuBar jMenuBar1;
    private JMenu jMenuCopy;
    private JMenu jMenuEdit;
    private JMenuItem jMenuIemSortTime;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItemAddFolder;
    private JMenuItem jMenuItemAddList;
    private JMenuItem jMenuItemAddMusic;
    private JMenuItem jMenuItemAmbiente;
    private JMenuItem jMenuItemEdit;
    private JMenuItem jMenuItemPlay;
    private JMenuItem jMenuItemRemove;
    private JMenuItem jMenuItemRemove1;
    private JMenuItem jMenuItemRemoveDead;
    private JMenuItem jMenuItemRemoveSelected;
    private JMenuItem jMenuItemRemoveSelected1;
    private JMenuItem jMenuItemRename;
    private JMenuItem jMenuItemRename1;
    private JMenuItem jMenuItemSave;
    private JMenuItem jMenuItemSortAlbum;
    private JMenuItem jMenuItemSortArtist;
    private JMenuItem jMenuItemSortPath;
    private JMenuItem jMenuItemSortTitle;
    private JMenu jMenuMove;
    private JMenu jMenuPlaylist;
    private JMenu jMenuPopupCopy;
    private JMenu jMenuPopupMove;
    private JMenu jMenuSort;
    private JMenu jMenuTools;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPopupMenu jPopupList;
    private JPopupMenu jPopupTable;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JToolBar.Separator jSeparator6;
    private JSplitPane jSplitPane1;
    /**
     * Tab 0 holds the split pane with list and table; tab 1 holds the log.
     */
    private JTabbedPane jTabbedPane1;
    private JTable jTable1;
    private JTextArea jTextAreaLog;
    private JToolBar jToolBar1;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
	// End of variables declaration//GEN-END:variables
	private final Timer messageTimer;
	/**
	 * Steps the busy animation while a task runs.
	 */
	private final Timer busyIconTimer;
	/**
	 * Shown in the animation label when no task is running.
	 */
	private final Icon idleIcon;
	/**
	 * Animation frames. The array's length of 15 sets how many resource keys the constructor reads
	 * and the modulo used by the timer.
	 */
	private final Icon[] busyIcons = new Icon[15];
	/**
	 * Current frame. It is reset to 0 when a task starts and advanced by the busy timer.
	 */
	private int busyIconIndex = 0;
	/**
	 * Null until the first showAboutBox call, then reused.
	 */
	private JDialog aboutBox;


	/**
	 * @see org.jdesktop.application.Application.ExitListener#canExit(java.util.EventObject)
	 */
	public boolean canExit(EventObject event)
	{
		// Asks only when the config reports unsaved changes. Otherwise the exit goes straight to
		// storing the config.
		if (!conf.isSaved())
		{
			// YES saves first, NO exits without saving, and cancel or closing the dialog, which
			// returns CLOSED_OPTION, stops the exit.
			int ret = JOptionPane.showConfirmDialog(getFrame(), "Save Playlist?", "EpicMusicPlayer", JOptionPane.YES_NO_CANCEL_OPTION);
			if (ret == JOptionPane.YES_OPTION)
			{
				saveplaylist();
			}
			else if (ret != JOptionPane.NO_OPTION)
			{
				// Returning false tells the application to cancel the exit and keep the window
				// open.
				return false;
			}
		}
		// Every exit that goes ahead stores the configuration.
		try
		{
			// A failure to write the config is logged and does not stop the exit.
			EMPApp.getApplication().saveConfig(this.getFrame());
		}
		catch (Exception ex)
		{
			Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
		}
		return true;
	}

	/**
	 * @see org.jdesktop.application.Application.ExitListener#willExit(java.util.EventObject)
	 */
	public void willExit(EventObject event)
	{
	}

	/**
	 * Index of the selected playlist, or -1 when none is selected, for objects given this view.
	 */
	public int getSelectetList()
	{
		return jList1.getSelectedIndex();
	}

	public int[] getSelectetSongs()
	{
		// JTable returns the selected view rows in ascending order. No row sorter is set in this
		// class, so they match the playlist's song positions.
		return jTable1.getSelectedRows();
	}

	/**
	 * Renames the selected playlist to a name the user enters, ignoring cancel or an empty name.
	 * Errors from the rename are logged, and no dialog is shown.
	 */
	private void renamePlaylist()
	{
		String listname = JOptionPane.showInputDialog(this.getFrame(), "New Playlistname:", this.getFrame().getTitle(), JOptionPane.PLAIN_MESSAGE);
		if (listname != null && listname.length() > 0)
		{
			try
			{
				myGenerator.renamePlaylist(jList1.getSelectedIndex(), listname);
				// Rebuilds the list and the copy and move submenus so they show the new name.
				this.updatePlaylist();
			}
			catch (Exception ex)
			{
				Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}
}
