/*
 * Wraps another SourceCodeEditor and, for every interface method, prints the call to standard
 * output as a Java statement on a variable named sce, then forwards the same arguments to the
 * wrapped editor and returns its result unchanged. The only state is the wrapped editor, fixed at
 * construction, so apart from the printed trace the wrapper behaves exactly like the editor it
 * wraps. Printing always comes before delegation, so a call that then throws still appears in the
 * trace. Point arguments are rebuilt as new Point(x, y) text, so the output reads like a script of
 * the calls made.
 */
package gvid.ui.editor;

import gvid.command.EditCommands;
import gvid.document.SourceCodeModel;
import gvid.ui.editor.selection.SourceCodeSelection;
import gvid.ui.status.StatusSource;
import gvid.undo.UndoCommand;
import gvid.undo.UndoRedoManager;
import gvid.util.ReferencePointListener;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class SourceCodeEditorLog implements SourceCodeEditor
{
    /**
     * Editor that receives every forwarded call; set only by the constructor and never replaced.
     */
    private SourceCodeEditor m_proxy;

    /**
     * No null check here: a null proxy is accepted and fails with a NullPointerException only at
     * the first forwarded call, after that call's line has already been printed.
     */
    public SourceCodeEditorLog(SourceCodeEditor proxy)
    {
        m_proxy = proxy;
    }

    // SourceCodeEditor
    public boolean addReferencePoint(Point pos, String id,
                                     ReferencePointListener listener)
    {
        // The listener argument is printed as the literal null rather than from its value, so the
        // traced line names the point and id but not the listener; removeReferencePoint below
        // prints the listener's toString instead.
        System.out.println
            ("sce.addReferencePoint(new Point(" + pos.x + "," + pos.y +
             "), \"" + id + "\", null);");
        return m_proxy.addReferencePoint(pos, id, listener);
    }
    public UndoCommand clearSelection()
    {
        System.out.println("sce.clearSelection();");
        return m_proxy.clearSelection();
    }
    public UndoCommand deleteRange(Point a, Point b)
    {
        // Both points are dereferenced while building the line, so a null point throws here and
        // nothing is forwarded; for a=(0,2), b=(5,2) the line is sce.deleteRange(new Point(0,2),
        // new Point(5,2));.
        System.out.println
            ("sce.deleteRange(new Point(" + a.x + "," + a.y +
             "), new Point(" + b.x + "," + b.y + "));");
        return m_proxy.deleteRange(a, b);
    }
    public Point docToPos(Point doc)
    {
        System.out.println
            ("sce.docToPos(new Point(" + doc.x + "," + doc.y + "));");
        return m_proxy.docToPos(doc);
    }
    public UndoCommand extendViewSelection(Point view, int modifiers)
    {
        System.out.println
            ("sce.extendViewSelection(new Point(" + view.x + "," + view.y +
             "), " + modifiers + ");");
        return m_proxy.extendViewSelection(view, modifiers);
    }
    public Point getCaretPosition()
    {
        // Getters print too, so the trace records reads as well as edits.
        System.out.println("sce.getCaretPosition();");
        return m_proxy.getCaretPosition();
    }
    public int getColumnLeftEdge(int column)
    {
        System.out.println("sce.getColumnLeftEdge(" + column + ");");
        return m_proxy.getColumnLeftEdge(column);
    }
    public Rectangle getEditBounds()
    {
        System.out.println("sce.getEditBounds();");
        return m_proxy.getEditBounds();
    }
    public EditCommands getEditCommands()
    {
        System.out.println("sce.getEditCommands();");
        return m_proxy.getEditCommands();
    }
    public int getFirstLine()
    {
        System.out.println("sce.getFirstLine();");
        return m_proxy.getFirstLine();
    }
    public int getFirstVisibleColumn()
    {
        System.out.println("sce.getFirstVisibleColumn();");
        return m_proxy.getFirstVisibleColumn();
    }
    public int getFirstVisibleRow()
    {
        System.out.println("sce.getFirstVisibleRow();");
        return m_proxy.getFirstVisibleRow();
    }
    public int getFontHeight()
    {
        System.out.println("sce.getFontHeight();");
        return m_proxy.getFontHeight();
    }
    public FontMetrics getFontMetrics()
    {
        System.out.println("sce.getFontMetrics();");
        return m_proxy.getFontMetrics();
    }
    public int getFontWidth()
    {
        System.out.println("sce.getFontWidth();");
        return m_proxy.getFontWidth();
    }
    public int getLastVisibleColumn()
    {
        System.out.println("sce.getLastVisibleColumn();");
        return m_proxy.getLastVisibleColumn();
    }
    public int getLastVisibleRow()
    {
        System.out.println("sce.getLastVisibleRow();");
        return m_proxy.getLastVisibleRow();
    }
    public int getLineCount()
    {
        System.out.println("sce.getLineCount();");
        return m_proxy.getLineCount();
    }
    public int getLineLength(int lineNumber)
    {
        System.out.println("sce.getLineLength(" + lineNumber + ");");
        return m_proxy.getLineLength(lineNumber);
    }
    public DataFlavor getPreferredDataFlavor(DataFlavor[] flavors)
    {
        // Concatenating an array uses Object.toString, so the trace shows the array's type and
        // identity hash, not the flavors it holds.
        System.out.println("sce.getPreferredDataFlavor(" + flavors + ");");
        return m_proxy.getPreferredDataFlavor(flavors);
    }
    public Object getPreferredTransferableObject(Transferable transfer,
                                                 DataFlavor flavor)
    {
        // The Transferable and the flavor go through their toString, so this line records a
        // description rather than an argument that could be rebuilt.
        System.out.println
            ("sce.getPreferredTransferableObject(" + transfer + ", " +
             flavor + ");");
        return m_proxy.getPreferredTransferableObject(transfer, flavor);
    }
    public int getRowTopEdge(int row)
    {
        System.out.println("sce.getRowTopEdge(" + row + ");");
        return m_proxy.getRowTopEdge(row);
    }
    public SourceCodeSelection getSelection()
    {
        System.out.println("sce.getSelection();");
        return m_proxy.getSelection();
    }
    public SourceCodeModel getSourceModel()
    {
        System.out.println("sce.getSourceModel();");
        return m_proxy.getSourceModel();
    }
    public StatusSource getStatusSource()
    {
        System.out.println("sce.getStatusSource();");
        return m_proxy.getStatusSource();
    }
    public int getTabWidth()
    {
        System.out.println("sce.getTabWidth();");
        return m_proxy.getTabWidth();
    }
    public String getText(Point a, Point b)
    {
        // Here and in the later point-logging methods, coordinates are separated by a comma and a
        // space, unlike the bare comma used above.
        System.out.println
            ("sce.getText(new Point(" + a.x +  ", " + a.y + "), new Point(" +
             b.x + ", " + b.y + "));");
        return m_proxy.getText(a, b);
    }
    public UndoRedoManager getUndoManager()
    {
        System.out.println("sce.getUndoManager();");
        return m_proxy.getUndoManager();
    }
    public String getUnusedReferenceId()
    {
        System.out.println("sce.getUnusedReferenceId();");
        return m_proxy.getUnusedReferenceId();
    }
    public int getVisibleColumnCount()
    {
        System.out.println("sce.getVisibleColumnCount();");
        return m_proxy.getVisibleColumnCount();
    }
    public int getVisibleRowCount()
    {
        System.out.println("sce.getVisibleRowCount();");
        return m_proxy.getVisibleRowCount();
    }
    public UndoCommand insertChar(char ch)
    {
        // The character is concatenated without quotes, so inserting x prints sce.insertChar(x);.
        System.out.println("sce.insertChar(" + ch + ");");
        return m_proxy.insertChar(ch);
    }
    public UndoCommand insertTransferableObject(Object o, DataFlavor flavor)
    {
        // The object's toString is printed, so for a String payload the inserted text itself
        // appears in the trace.
        System.out.println
            ("sce.insertTransferableObject(" + o + ", " + flavor + ");");
        return m_proxy.insertTransferableObject(o, flavor);
    }
    public boolean isInsert()
    {
        System.out.println("sce.isInsert();");
        return m_proxy.isInsert();
    }
    public boolean isOverwrite()
    {
        System.out.println("sce.isOverwrite();");
        return m_proxy.isOverwrite();
    }
    public Point posToDoc(Point position)
    {
        System.out.println
            ("sce.posToDoc(new Point(" + position.x + ", " +
             position.y + "));");
        return m_proxy.posToDoc(position);
    }
    public Point positionToView(Point position)
    {
        System.out.println
            ("sce.positionToView(new Point(" + position.x + ", " +
             position.y + "));");
        return m_proxy.positionToView(position);
    }
    public void removeReferencePoint
        (String id, ReferencePointListener listener)
    {
        // Unlike addReferencePoint, the listener's toString goes into the trace here.
        System.out.println
            ("sce.removeReferencePoint(\"" + id + "\", " + listener + ");");
        m_proxy.removeReferencePoint(id, listener);
    }
    public void repaint()
    {
        // Void methods print and forward with nothing to return; the wrapped editor does the
        // actual work.
        System.out.println("sce.repaint();");
        m_proxy.repaint();
    }
    public void scrollToCaret()
    {
        System.out.println("sce.scrollToCaret();");
        m_proxy.scrollToCaret();
    }
    public UndoCommand setCaretPosition(Point pos, boolean clearSelection)
    {
        // For pos=(3,7) and true this prints sce.setCaretPosition(new Point(3, 7), true); before
        // the wrapped editor returns its UndoCommand.
        System.out.println
            ("sce.setCaretPosition(new Point(" + pos.x + ", " + pos.y +
             "), " + clearSelection + ");");
        return m_proxy.setCaretPosition(pos, clearSelection);
    }
    public void setFirstVisibleColumn(int column)
    {
        System.out.println("sce.setFirstVisibleColumn(" + column + ");");
        m_proxy.setFirstVisibleColumn(column);
    }
    public void setFirstVisibleRow(int row)
    {
        System.out.println("sce.setFirstVisibleRow(" + row + ");");
        m_proxy.setFirstVisibleRow(row);
    }
    public void setReferencePoint(Point pos, String id, Object caller)
    {
        // The caller object is printed via toString, which by default gives the class name and
        // hash, and the original caller is still what gets forwarded.
        System.out.println
            ("sce.setReferencePoint(new Point(" + pos.x + ", " +
             pos.y + "), \"" + id + "\", " + caller + ");");
        m_proxy.setReferencePoint(pos, id, caller);
    }
    public UndoCommand setSelectionMode(int selectionMode)
    {
        // The mode is logged as its raw int; the wrapper neither interprets nor checks it.
        System.out.println
            ("sce.setSelectionMode(" + selectionMode + ");");
        return m_proxy.setSelectionMode(selectionMode);
    }
    public UndoCommand setSelectionPosition(Point pos)
    {
        System.out.println
            ("sce.setSelectionPosition(new Point(" + pos.x + ", " +
             pos.y + "));");
        return m_proxy.setSelectionPosition(pos);
    }
    public Point viewToPosition(Point view)
    {
        System.out.println
            ("sce.viewToPosition(new Point(" + view.x + ", " +
             view.y + "));");
        return m_proxy.viewToPosition(view);
    }
}
