/*
 * Swing form for a project's build settings: main class, arguments, a Debug/Release choice, five
 * directory fields, two build flags and an ordered classpath table. initSettings copies a
 * ProjectModel's values into the controls, and extractSettings copies the text fields, radio
 * choice and check boxes back into a ProjectModel. The classpath table is backed by one
 * TableListModel. The Add, Remove, Up and Down buttons edit that model through actionPerformed,
 * which then moves the row selection so it follows the item that was moved or the position that
 * was removed.
 */
package gvid.project;

import com.symantec.itools.awt.GridBagConstraintsD;

import gvid.util.TableListModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ProjectSettingsPanel extends JPanel implements ActionListener {
    
    JLabel m_classLabel = new JLabel();
    JLabel m_argsLabel = new JLabel();
    JTextField m_classField = new JTextField();
    JTextField m_argsField = new JTextField();
    JRadioButton m_debugOption = new JRadioButton();
    JRadioButton m_releaseOption = new JRadioButton();
    
    JLabel m_srcLabel = new JLabel();
    JLabel m_dstLabel = new JLabel();
    JLabel m_docLabel = new JLabel();
    JLabel m_jarLabel = new JLabel();
    JLabel m_jdkLabel = new JLabel();
    
    JTextField m_srcField = new JTextField();
    JTextField m_dstField = new JTextField();
    JTextField m_docField = new JTextField();
    JTextField m_jarField = new JTextField();
    JTextField m_jdkField = new JTextField();
    
    JCheckBox m_buildDocs = new JCheckBox();
    JCheckBox m_buildJars = new JCheckBox();
    
    
    JPanel m_classpathPanel = new JPanel();
    JScrollPane m_listScroll = new JScrollPane();
    JTable m_classpathList = new JTable();
    JPanel m_buttonPanel = new JPanel();
    JButton m_addButton = new JButton();
    JButton m_removeButton = new JButton();
    JButton m_orderUpButton = new JButton();
    JButton m_orderDownButton = new JButton();
    TableListModel m_classpathTableModel = new TableListModel();
    /**
     * Holds the Debug and Release radio buttons once initComponents adds them, so selecting one
     * deselects the other.
     */
    ButtonGroup m_buildGroup = new ButtonGroup();
    
    /** Creates new form ProjectSettings */
    public ProjectSettingsPanel() {
        // Users cannot drag the classpath table's columns into a different order.
        m_classpathList.getTableHeader().setReorderingAllowed(false);
        initComponents();
    }
    
    private void initComponents() {
        setLayout(new java.awt.GridBagLayout());
        setSize(616, 217);
        m_classLabel.setText("Main Class:");
        // Each label is anchored EAST so it sits flush against its field to the right. The fields
        // are anchored WEST and fill horizontally, and both line up row by row.
        add(m_classLabel, new GridBagConstraintsD(0, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_classLabel.setForeground(Color.black);
        m_argsLabel.setText("Arguments:");
        add(m_argsLabel, new GridBagConstraintsD(0, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_argsLabel.setForeground(Color.black);
        m_classField.setColumns(20);
        add(m_classField, new GridBagConstraintsD(2, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_argsField.setColumns(20);
        add(m_argsField, new GridBagConstraintsD(2, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        m_debugOption.setText("Debug");
        m_debugOption.setActionCommand("Debug");
        add(m_debugOption, new GridBagConstraintsD(2, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        m_releaseOption.setText("Release");
        m_releaseOption.setActionCommand("Release");
        add(m_releaseOption, new GridBagConstraintsD(3, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        
        m_srcLabel.setText("Source Root:");
        add(m_srcLabel, new GridBagConstraintsD(0, 4, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_srcLabel.setForeground(Color.black);
        m_dstLabel.setText("Build Destination:");
        add(m_dstLabel, new GridBagConstraintsD(0, 5, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_dstLabel.setForeground(Color.black);
        m_docLabel.setText("Document Root:");
        add(m_docLabel, new GridBagConstraintsD(0, 6, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_docLabel.setForeground(Color.black);
        m_jarLabel.setText("Jar File Destination:");
        add(m_jarLabel, new GridBagConstraintsD(0, 7, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_jarLabel.setForeground(Color.black);
        m_jdkLabel.setText("JDK Root:");
        add(m_jdkLabel, new GridBagConstraintsD(0, 8, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_jdkLabel.setForeground(Color.black);
        
        
        m_srcField.setColumns(20);
        add(m_srcField, new GridBagConstraintsD(2, 4, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_dstField.setColumns(20);
        add(m_dstField, new GridBagConstraintsD(2, 5, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_docField.setColumns(20);
        add(m_docField, new GridBagConstraintsD(2, 6, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_jarField.setColumns(20);
        add(m_jarField, new GridBagConstraintsD(2, 7, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        m_jdkField.setColumns(20);
        add(m_jdkField, new GridBagConstraintsD(2, 8, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        
        m_buildDocs.setText("Build Docs");
        m_buildDocs.setActionCommand("Build Docs");
        add(m_buildDocs, new GridBagConstraintsD(2, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        m_buildJars.setText("Build Jar");
        m_buildJars.setActionCommand("Build Jar");
        add(m_buildJars, new GridBagConstraintsD(3, 9, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        m_classpathPanel.setLayout(new java.awt.BorderLayout(0, 0));
        // The classpath panel sits to the right of the form and spans its rows with BOTH fill, so
        // the table grows with the space it is given.
        add(m_classpathPanel, new GridBagConstraintsD(5, 0, 4, 10, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));
        m_classpathPanel.setBackground(new java.awt.Color(204, 204, 204));
        m_listScroll.setOpaque(true);
        m_classpathPanel.add("Center", m_listScroll);
        // The table displays the same TableListModel instance that the buttons and initSettings
        // change, so every edit shows at once.
        m_classpathList.setModel(m_classpathTableModel);
        m_classpathList.setCellSelectionEnabled(true);
        m_classpathList.setPreferredScrollableViewportSize(new Dimension(600, 500));
        m_classpathList.setShowVerticalLines(false);
        m_classpathList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_classpathList.setGridColor(new java.awt.Color(153, 153, 153));
        m_classpathList.setDoubleBuffered(true);
        m_listScroll.getViewport().add(m_classpathList);
        
        m_classpathList.setBounds(0, 0, 321, 0);
        // One row of four equal-width cells, filled with the buttons in the order they are added:
        // Add, Remove, Up, Down.
        m_buttonPanel.setLayout(new java.awt.GridLayout(1, 4, 0, 0));
        m_classpathPanel.add("South", m_buttonPanel);
        m_addButton.setText("Add");
        m_addButton.setActionCommand("Add");
        m_buttonPanel.add(m_addButton);
        m_removeButton.setText("Remove");
        m_removeButton.setActionCommand("Remove");
        m_buttonPanel.add(m_removeButton);
        m_orderUpButton.setText("Up");
        m_orderUpButton.setActionCommand("Up");
        m_buttonPanel.add(m_orderUpButton);
        m_orderDownButton.setText("Down ");
        // actionPerformed matches buttons by source object and never reads the action command, so
        // the trailing space in this string has no effect on dispatch.
        m_orderDownButton.setActionCommand("Down ");
        m_buttonPanel.add(m_orderDownButton);
        // All four buttons share this panel as their listener, and actionPerformed tells them
        // apart by event source.
        m_addButton.addActionListener(this);
        m_removeButton.addActionListener(this);
        m_orderUpButton.addActionListener(this);
        m_orderDownButton.addActionListener(this);
        
        // Until initSettings runs, neither option is selected. extractSettings treats that case as
        // a release build.
        m_buildGroup.add(m_debugOption);
        m_buildGroup.add(m_releaseOption);
    }
    
    
    /**
     * Dispatches on the identity of the clicked button. getSelectedRow returns -1 when no row is
     * selected, so each branch that needs a selection checks for that first.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if(src == m_addButton) {
            m_classpathTableModel.addItem();
        }
        else if(src == m_removeButton) {
            int sel = m_classpathList.getSelectedRow();
            if(sel != -1) {
                m_classpathTableModel.removeItem(sel);
                // keep a selection when the last row was removed
                if(sel >= m_classpathList.getRowCount() && m_classpathList.getRowCount() > 0) {
                    // Example: with three rows and row 2 selected, removal leaves two rows. Since
                    // 2 >= 2, row 1 becomes selected. If the list is now empty, the row count is 0
                    // and no selection is set.
                    m_classpathList.setRowSelectionInterval(m_classpathList.getRowCount()-1,
                                                            m_classpathList.getRowCount()-1);
                }
            }
        }
        else if(src == m_orderUpButton) {
            int sel = m_classpathList.getSelectedRow();
            // The test sel > 0 rules out both "no selection" (-1) and the top row, which cannot
            // move up.
            if(sel > 0) {
                m_classpathTableModel.moveItemUp(sel);
                // The selection follows the item. Example: row 3 moves to row 2 and row 2 is
                // selected, so pressing Up again keeps moving the same entry.
                m_classpathList.setRowSelectionInterval(sel-1, sel-1);
            }
        }
        else if(src == m_orderDownButton) {
            int sel = m_classpathList.getSelectedRow();
            // The last row cannot move down. Example: with four rows and row 3 selected, 3 < 3
            // fails and nothing happens.
            if((sel != -1) && (sel < m_classpathList.getRowCount()-1)) {
                m_classpathTableModel.moveItemDown(sel);
                m_classpathList.setRowSelectionInterval(sel+1, sel+1);
            }
        }
    
    }
    
    /**
     * Writes the form's values into the given project. Text is passed exactly as typed, with no
     * trimming or validation. The release type is DEBUG only when the Debug button is selected;
     * any other state, including no selection, gives FINAL.
     */
    public void extractSettings(ProjectModel project) {
        project.setMainClass(m_classField.getText());
        project.setArgs(m_argsField.getText());
        if(m_debugOption.isSelected()) {
            project.setReleaseType(ProjectModel.DEBUG);
        }
        else {
            project.setReleaseType(ProjectModel.FINAL);
        }
        
        // An empty field produces new File(""), an empty path, rather than null.
        project.setSourceRoot(new File(m_srcField.getText()));
        project.setDestinationRoot(new File(m_dstField.getText()));
        project.setDocRoot(new File(m_docField.getText()));
        project.setJarRoot(new File(m_jarField.getText()));
        project.setJdkRoot(new File(m_jdkField.getText()));
        project.setBuildDocs(m_buildDocs.isSelected());
        project.setBuildJar(m_buildJars.isSelected());
        
        
        // setList is called only when listEquals reports that the table's list differs from
        // project.getClasspath().
        if(!m_classpathTableModel.listEquals(project.getClasspath())) {
            m_classpathTableModel.setList(project.getClasspath());
        }
        
    }
    
    /**
     * Loads every control from the project. Source, destination, doc and jar roots must be
     * non-null because getAbsolutePath is called on them directly. Only the JDK root may be null.
     */
    public void initSettings(ProjectModel project) {
        
        m_classField.setText(project.getMainClass());
        m_argsField.setText(project.getArgs());
        if(project.getReleaseType() == ProjectModel.DEBUG) {
            m_debugOption.setSelected(true);
        }
        else {
            // Selecting Release through the button group clears any earlier Debug selection, so
            // reusing the panel for another project cannot leave both set.
            m_releaseOption.setSelected(true);
        }
        // getAbsolutePath resolves a relative path against the working directory, so the field
        // shows the full path even if the model holds a relative one.
        m_srcField.setText(project.getSourceRoot().getAbsolutePath());
        m_dstField.setText(project.getDestinationRoot().getAbsolutePath());
        m_docField.setText(project.getDocRoot().getAbsolutePath());
        m_jarField.setText(project.getJarRoot().getAbsolutePath());
        File jdkRoot = project.getJDKRoot();
        if(jdkRoot == null) {
            // A missing JDK root shows as an empty field. extractSettings then turns that back
            // into new File("") rather than null.
            m_jdkField.setText("");
        }
        else {
            m_jdkField.setText(jdkRoot.getAbsolutePath());
        }
        
        m_buildDocs.setSelected(project.getBuildDocs());
        m_buildJars.setSelected(project.getBuildJar());
        
        // Clearing first makes the table replace, not append to, whatever an earlier project left
        // in it.
        m_classpathTableModel.clear();
        m_classpathTableModel.addAll(project.getClasspath());
        
    }
    
}
