// Stand-in for the net.iharder FileDrop drag and drop class, written for this
// project: files dropped onto a component are handed to a listener.
package net.iharder.dnd;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileDrop {

    /** Receives the files dropped onto the component. */
    public interface Listener {
        void filesDropped(File[] files);
    }

    public FileDrop(Component c, final Listener listener) {
        // Only c itself becomes a drop target here, and nothing is drawn while dragging, unlike
        // the library's constructor, which also registers c's child components and shows a drag
        // border.
        new DropTarget(c, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
            @Override
            public void dragEnter(DropTargetDragEvent e) {
                if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    e.acceptDrag(DnDConstants.ACTION_COPY);
                } else {
                    e.rejectDrag();
                }
            }

            @Override
            public void drop(DropTargetDropEvent e) {
                if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    e.rejectDrop();
                    return;
                }
                e.acceptDrop(DnDConstants.ACTION_COPY);
                boolean done = false;
                try {
                    List<?> list = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    File[] files = list.toArray(new File[0]);
                    listener.filesDropped(files);
                    done = true;
                } catch (UnsupportedFlavorException | IOException ex) {
                    // the drop brought no readable file list
                } finally {
                    e.dropComplete(done);
                }
            }
        }, true);
    }
}
