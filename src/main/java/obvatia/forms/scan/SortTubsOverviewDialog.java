/*
 * Shows every active sort tub as a clickable panel in a scrolling grid, ordered by tub number with
 * at most four tubs per row, and offers buttons to add, release or inspect a tub. A TreeMap from
 * tub number to panel is the single source for the grid; each change to it is followed by
 * rebuilding the center panel from scratch. Clicking a panel highlights it, records it as the
 * selected tub and enables Release and Contents. Adding and releasing happen in separate forms
 * that call back into this dialog through the select and release listener interfaces, which then
 * update the map and redraw.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubContentDetailsDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSDialog;
import obvatia.forms.scan.tubsorting.AddSortTubForm;
import obvatia.forms.scan.tubsorting.IReleaseSortTubListener;
import obvatia.forms.scan.tubsorting.ISelectSortTubListener;
import obvatia.forms.scan.tubsorting.ReleaseSortTubForm;
import obvatia.forms.scan.tubsorting.SortTubContentDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JScanButton;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class SortTubsOverviewDialog extends JABSDialog implements
    ISelectSortTubListener, IReleaseSortTubListener {

  private static final int MAX_NUMBER_OF_TUBS_PER_ROW = 4;
  private transient ABSResourceBundle res     = ABSResourceBundle
      .getBundle("Inscan_Res");
  private JPanel              container;
  private ABSGridBagPanel     centerPanel;
  private JScrollPane         scrollPane;
  private JPanel              titlePanel;
  private JPanel              panelButtons;

  private JScanButton         btnAddTub;
  private JScanButton         btnRelease;
  private JScanButton         btnContents;
  private JScanButton         btnBack;
  private Frame               parentFrame;
  private List<SortTub>       allActiveTubs;
  /**
   * Keyed by tub number so iteration yields panels in ascending tub order; a second tub with the
   * same number replaces the earlier panel instead of adding another.
   */
  private SortedMap<Integer, OverviewTubPanel> tubPanelsOrderdByNumber;
  /**
   * Set only by a panel click and read by the Release and Contents actions; stays null until the
   * first click.
   */
  private SortTub             selectedSortTub;

  public SortTubsOverviewDialog( DTODialogInfo dialogInfo, Frame parentFrame, List<SortTub> allActiveTubs ) {
    super( dialogInfo, parentFrame, "", true );
    this.parentFrame = parentFrame;
    this.setTitle( res.getString( "titleSortTubsOverviewFrame" ) );
    // Must be assigned before jbInit, which builds one panel per tub from this list.
    this.allActiveTubs = allActiveTubs;
    jbInit();
    // Packing after jbInit sizes the dialog from the filled components, and centering on the
    // parent afterwards uses that final size.
    this.pack();
    this.setLocationRelativeTo( parentFrame );
  }

  private void initialize() {

    this.container = new JPanel();
    this.container.setLayout( new BorderLayout() );

    this.centerPanel = new ABSGridBagPanel(getDialogInfo());

    this.titlePanel = new JPanel();
    this.titlePanel.setLayout( new BorderLayout() );

    this.scrollPane = new JScrollPane();
    this.scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
    this.scrollPane.getViewport().setPreferredSize( new Dimension( 1150, 600 ) );

    this.panelButtons = new JPanel();
    this.panelButtons.setLayout( new GridLayout( 1, 7, 3, 1 ) );

    this.btnAddTub = new JScanButton( 0, res.getString( "btnAddTub" ), new AddTubAction() );
    this.btnAddTub.setIcon( ABSIconProvider.getInstance().getImageIcon( "/obvatia/icons/increase.gif"));
    
    this.btnRelease = new JScanButton(0, res.getString("btnRelease"),
        new ReleaseAction());
    this.btnRelease.setIcon( ABSIconProvider.getInstance().getImageIcon( "/obvatia/icons/import.png") );
    // Release and Contents start disabled because no tub is selected yet; a panel click enables
    // them.
    this.btnRelease.setEnabled( false );

    this.btnContents = new JScanButton( 0, res.getString("btnContents"), new ContentsAction() );
    this.btnContents.setIcon( ABSIconProvider.getInstance().getImageIcon( "/obvatia/icons/details.gif") );
    this.btnContents.setEnabled( false );
    
    this.btnBack = new JScanButton(0, res.getString("btnBack"), new BackAction());
    this.btnBack.setIcon( ABSIconProvider.getInstance().getImageIcon( "/obvatia/icons/prior.gif"));
  }

  private void jbInit() {
    // Creates the empty containers and buttons that the rest of this method fills and arranges.
    this.initialize();

    this.tubPanelsOrderdByNumber = new TreeMap<Integer, OverviewTubPanel>();
    for ( SortTub sortTub : this.allActiveTubs ) {
      OverviewTubPanel overviewTubPanel = new OverviewTubPanel( getDialogInfo(), sortTub );
      // Each panel gets its own listener instance; all of them write the selection into this
      // dialog.
      overviewTubPanel.addMouseListener( new SortTubPanelMouseListener() );
      this.tubPanelsOrderdByNumber.put( sortTub.getTubNumber(), overviewTubPanel );
    }

    this.addTubPanelsToCenterPanel( this.tubPanelsOrderdByNumber );

    JABSFaddingLabel titleLabel = new JABSFaddingLabel( res.getString( "titleSortTubsOverview" ),
        UIManager.getFont( "ABSTitleLabel.font" ) );

    this.titlePanel.add( titleLabel, BorderLayout.CENTER );

    this.container.add( this.titlePanel, BorderLayout.NORTH );

    this.scrollPane.getViewport().add( this.centerPanel );

    this.container.add( this.scrollPane, BorderLayout.CENTER );

    this.panelButtons.add( this.btnAddTub );
    this.panelButtons.add( this.btnRelease );
    this.panelButtons.add( this.btnContents );
    this.panelButtons.add( Box.createHorizontalGlue() );
    this.panelButtons.add( this.btnBack );

    this.setLayout( new BorderLayout());
    this.add( this.container, BorderLayout.CENTER );
    this.add( this.panelButtons, BorderLayout.SOUTH );
  }

  private final class SortTubPanelMouseListener implements MouseListener {
    @Override
    public void mouseClicked( MouseEvent e ) {
      // Every component of the center panel is cast to JPanel, so the grid must hold only tub
      // panels with at least one child.
      Component[] components = SortTubsOverviewDialog.this.centerPanel.getComponents();
      for ( Component component : components ) {
        // Resets all panels and their first child to light gray before highlighting the clicked
        // one, so only one panel looks selected.
        component.setBackground( Color.LIGHT_GRAY );
        ( ( JPanel ) component ).getComponent( 0 ).setBackground( Color.LIGHT_GRAY );
      }
      OverviewTubPanel selectedTubPanel = ( OverviewTubPanel ) e.getSource();
      selectedTubPanel.setBackground( ABSStyleProperties.freshBlue );
      selectedTubPanel.getComponent( 0 ).setBackground( ABSStyleProperties.freshBlue );
      SortTubsOverviewDialog.this.selectedSortTub = selectedTubPanel.getSortTub();
      SortTubsOverviewDialog.this.btnRelease.setEnabled( SortTubsOverviewDialog.this.selectedSortTub != null );
      // Contents needs a tub that holds at least one item; for a tub reporting zero items only
      // Release becomes available.
      SortTubsOverviewDialog.this.btnContents.setEnabled( ( SortTubsOverviewDialog.this.selectedSortTub != null )
          && ( SortTubsOverviewDialog.this.selectedSortTub.getNumberOfItems() > 0 ) );
    }

    @Override
    public void mousePressed( MouseEvent e ) {
    }

    @Override
    public void mouseReleased( MouseEvent e ) {
    }

    @Override
    public void mouseEntered( MouseEvent e ) {
    }

    @Override
    public void mouseExited( MouseEvent e ) {
    }
  }

  private class AddTubAction extends AbstractAction {
    @Override
    public void actionPerformed( ActionEvent e ) {
      AddSortTubForm addTubForm = new AddSortTubForm( SortTubsOverviewDialog.this.getDialogInfo(),
          SortTubsOverviewDialog.this.parentFrame,
          true, null );
      addTubForm.addSelectSortTubListener( SortTubsOverviewDialog.this );
      addTubForm.setVisible( true );
    }
  }

  private class ReleaseAction extends AbstractAction {
    @Override
    public void actionPerformed( ActionEvent e ) {
      // Uses the tub from the last panel click; the button is disabled until such a click has set
      // it.
      ReleaseSortTubForm releaseSortTubForm = new ReleaseSortTubForm( getDialogInfo(), parentFrame, selectedSortTub );
      releaseSortTubForm.addReleaseSortTubListener( SortTubsOverviewDialog.this );
      releaseSortTubForm.setVisible( true );
    }
  }

  private class ContentsAction extends AbstractAction {
    @Override
    public void actionPerformed( ActionEvent e ) {
      if ( selectedSortTub != null ) {
        SortTubContentDialog sortTubContentDialog = new SortTubContentDialog( getDialogInfo(), parentFrame,
            getSortTubContentDetails() );
        sortTubContentDialog.setVisible( true );
        sortTubContentDialog.toFront();
      }
    }

    /**
     * Loads the tub's contents from the application server; on a server error the error is handed
     * to the exception handler and an empty DTO is returned, so the contents dialog still opens,
     * just without data.
     */
    private SortTubContentDetailsDTO getSortTubContentDetails() {
      try {
        return ProxyAppServer.getInstance().getScanMgr( getDialogInfo() )
            .loadSortTubContentDetails( selectedSortTub.getID() );
      } catch ( ServerArchipelException e ) {
        ExceptionHandler.handle( e );
        return new SortTubContentDetailsDTO();
      }
    }
  }

  private class BackAction extends AbstractAction {
    @Override
    public void actionPerformed( ActionEvent e ) {
      SortTubsOverviewDialog.this.dispose();
    }
  }

  @Override
  public void sortTubSelectedEvent( SortTub sortTub ) {
    if ( sortTub != null ) {
      OverviewTubPanel overviewTubPanel = new OverviewTubPanel( getDialogInfo(), sortTub );
      overviewTubPanel.addMouseListener( new SortTubPanelMouseListener() );
      this.tubPanelsOrderdByNumber.put( sortTub.getTubNumber(), overviewTubPanel );
      this.refreshCenterPanel( this.tubPanelsOrderdByNumber );
    }
  }

  @Override
  public void sortTubReleasedEvent( SortTub sortTub ) {
    if ( sortTub != null ) {
      this.tubPanelsOrderdByNumber.remove( sortTub.getTubNumber() );
      this.refreshCenterPanel( this.tubPanelsOrderdByNumber );
      this.centerPanel.repaint();
    }
  }

  /**
   * Removing all components and re-adding them in map order is what keeps the grid sorted;
   * revalidate makes the layout recompute positions after the change.
   */
  private void refreshCenterPanel( SortedMap<Integer, OverviewTubPanel> overviewTubPanels ) {
    this.centerPanel.removeAll();
    this.addTubPanelsToCenterPanel( overviewTubPanels );
    this.centerPanel.revalidate();
  }

  /**
   * Places panels left to right, wrapping after four per row. For six tubs, the first four fill
   * row 1 columns 1 to 4; after the fourth the column becomes 5, which exceeds the limit, so row
   * becomes 2 and column resets to 1, and the last two fill row 2 columns 1 and 2.
   */
  private void addTubPanelsToCenterPanel( SortedMap<Integer, OverviewTubPanel> overviewTubPanels ) {
    int column = 1;
    int row = 1;
    for ( Map.Entry<Integer, OverviewTubPanel> entry : overviewTubPanels.entrySet() ) {
      this.centerPanel.addFilledComponent( entry.getValue(), row, column, 1, 1, 1 );
      if ( ++column > MAX_NUMBER_OF_TUBS_PER_ROW ) {
        ++row;
        column = 1;
      }
    }
  }
}
