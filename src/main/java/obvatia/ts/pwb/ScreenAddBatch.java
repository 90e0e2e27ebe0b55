/*
 * Runs a touch-screen form that creates a new batch from a date, a batch number and a colour, and
 * can also take a remark and an infection flag. Only one client may add batches at a time:
 * setInitialMode asks the server whether adding is locked and, if so, shows who holds the lock and
 * returns to the previous screen. Otherwise it fills in defaults and takes the lock itself.
 * ActionCreateBatch saves the batch, reloads it into PWBSettings.batch, releases the lock and
 * records the added batch. ActionCancel releases the lock and routes back to a screen chosen by
 * mode; the shared static PWBSettings carries the current batch between screens.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Day;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.BatchColor;
import obvatia.dto.DTOCode;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.ScreenEntityFieldsTS;
import obvatia.ts.TSSettings;
import obvatia.ts.fields.BatchColorTS;
import obvatia.ts.fields.BatchTS;
import obvatia.ts.fields.DateTS;
import obvatia.ts.search.DialogFindBatchColor;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

public class ScreenAddBatch extends ScreenEntityFieldsTS {
    ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
    /**
     * Mode constants choose the origin and status written on the new batch and the screen shown
     * after leaving.
     */
    public static final int    MODE_SOIL= 1;
    public static final int    MODE_SORT= 2;
    public static final int MODE_ADDIT_BULK= 3;
    private DateTS                       tsDate;
    private BatchTS                      tsBatch;
   
    private ToggleButtonTS               btnInfectionWash;
    private BatchColorTS                 tsColor;
    private EntityFileldTS              tsBatchRemark;
    private ActionTS                   actionCreateBatch;
    private ActionTS                   actionCancel;
    private Batch                 masterBatch;
    private JDialog               dlgMsg;
    /**
     * Started in setInitialMode; while a lock message is open, it swaps that message for one
     * naming the created batch once the other client's lock is gone.
     */
    private Timer                 timer; // check each second if add lock is still on
    /**
     * Set to the screen itself and passed as the owner of the message dialog built inside the
     * timer callback.
     */
    private Component             parent;
    /**
     * Server setting PRINTBATCHCARDS, read in initialize; only the value 1 creates the infection
     * button and remark field, which stay null otherwise. createToolBar and ActionCreateBatch read
     * it as well, so initialize must run before them.
     */
    private int                   ssPrintBatchCards;
    
    public ScreenAddBatch(DTODialogInfo dialogInfo, int mode, Batch masterBatch) {
        super(dialogInfo);
        this.mode= mode;
        this.masterBatch= masterBatch;
        this.parent= this;
    }


    public boolean isPanelLettersShown() {
        return true;
    }
    
    /**
     * Returns true on any server failure, so an error counts as locked and the screen is not
     * opened. In bulk mode the master is resolved first: the bulk master of the current batch,
     * else the current batch itself, else it stays null.
     */
    protected boolean isAddBatchLocked() {
        try {
            if (mode== MODE_ADDIT_BULK) {
                if (masterBatch== null && PWBSettings.batch!= null)
                    masterBatch= PWBSettings.batch.getBulkMasterBatch();
                if (masterBatch== null)
                    masterBatch= PWBSettings.batch; 
               } 
            return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).isAddBatchLocked(masterBatch);
        }
        catch( Exception e ) {
             ExceptionHandler.handleWithLogOnly(e, e.getMessage() );
             return true;
        }        
    }
    
    /**
     * Returns null when the server call fails; the timer treats null as nothing added yet.
     */
    protected Batch getAddedBatch() {
        try {
            return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getAddedBatch();
        }
        catch( Exception e ) {
            ExceptionHandler.handleWithLogOnly(e, e.getMessage() );
            return null;
        }
    }
    
    
    /**
     * Builds the entity fields in the order they are added, which is the order the form steps
     * through them; the remark field is added last and only when batch cards are printed.
     */
    protected void initialize() {       
        if( res== null )
            res = ABSResourceBundle.getBundle( "TSPWB_Res");          
        this.setTitle( res.getString("titleAddBatch") );        
        tsDate     = new DateTS(getDialogInfo() );  
        tsDate.setNotNull(true);         
        tsBatch = new BatchTS(getDialogInfo(), true);        
        tsBatch.setNotNull(true);
        // Read here rather than in the constructor because the optional fields below depend on it.
        ssPrintBatchCards=  ProxyAppServer.getInstance().getIntegerSettingValue("PRINTBATCHCARDS");
        if (ssPrintBatchCards == 1) {
            btnInfectionWash= new ToggleButtonTS();
            btnInfectionWash.setFont(TSSettings.TEXT_FIELD_FONT);
            btnInfectionWash.setFocusPainted(false);
            btnInfectionWash.setText(res.getString("btnInfectionWash"));
            tsBatchRemark= new EntityFileldTS(getDialogInfo(),res.getString("Remark"), 30);          
        }   
        // Both the find dialog and the field's own lookup use the same criteria, so either way
        // only colours valid for the current date's year and week can be chosen.
        tsColor     = new BatchColorTS(getDialogInfo())  {
            
            protected JDialog createDialogFindColor( Frame f ) {
            return new  DialogFindBatchColor ( f, this ) {
                protected SelectionCriteria getSelectionCriteria() {
                    return getConditionsToRetrieveAllAvailableBatchColors();
                }
            };     
        } 
  
        protected SelectionCriteria getSelectionCriteria() {
           return getConditionsToRetrieveAllAvailableBatchColors();
        }
        };
        tsColor.setNotNull(true);

        addEntityField(  tsDate );
        addEntityField(  tsBatch );
        addEntityField(  tsColor );
        if (ssPrintBatchCards== 1) 
            addEntityField(  tsBatchRemark ); 
    }

    /**
     * Lays the fields out in rows counted by rowIndex: date on row 1, batch number on row 2 with
     * the infection button beside it in column 4, colour on row 3, and the remark on row 4 when
     * present. With the remark rowIndex ends at 5, without it at 4, and the keypad and letter
     * panels below are placed and sized from that final value.
     */
    protected void jbInit() {
        panelKeypad = new JPanel();
        panelKeypadLetters = new ABSGridBagPanel( getDialogInfo() );
        
        ABSGridBagPanel p = new ABSGridBagPanel(getDialogInfo());
        int rowIndex= 1;                
        
        tsDate.display( rowIndex++, p, 2 );        
        // rowIndex is not advanced here because the infection button shares this row; it is
        // advanced after the button.
        tsBatch.display( rowIndex, p, 2 );
        if (btnInfectionWash!= null)
            p.addComponent(btnInfectionWash, rowIndex, 4);
        rowIndex++;
       
        tsColor.display( rowIndex++, p, 2 );
        if (tsBatchRemark!= null)
            tsBatchRemark.display( rowIndex++, 1, p, 4, 4, true, true );
        p.addComponent( panelKeypad, 1, 7, 2, rowIndex+2 );       
        p.addComponent( panelKeypadLetters, rowIndex+1, 1, 6, 2, 15, 1 );        
                                 
        this.setLayout(new BorderLayout () );
        this.add( p,  BorderLayout.NORTH );    
    }




    public void setInitialMode() {
        // A finished batch from the previous cycle is cleared so the bulk master lookup below
        // starts from scratch.
        if( PWBSettings.isCompleteBatch() ) {
            masterBatch= null;
            PWBSettings.batch= null;
            PWBSettings.setCompleteBatch(false);
        }

        // Each tick checks the lock only while a message dialog is open; once the lock is free and
        // the server reports an added batch, the lock message is replaced by one naming that batch
        // number.
        timer= new Timer( 1000, e -> {
            if( !isAddBatchLocked() && dlgMsg!= null ) {
                Batch b= getAddedBatch();
                if( b!= null ) {
                    long batchNr = b.getBatchNumber();
                    dlgMsg.dispose();
                    dlgMsg= OptionPaneTS.showMessageForAddLock(parent,
                        res.getString("msgLockedAddBatch") + "\n" +
                            res.getString("lblBatch_Text2") + " " + batchNr + " " +  res.getString("Batch_IsCreated"),
                        res.getString("Warning"),
                        0,
                        3, true);
                    dlgMsg.show();
                }
            }
        } );
        // The timer is stopped on both branches below before this method returns, so its ticks
        // matter only while the lock dialog's show() call is still in progress.
        timer.start();
        
        if( isAddBatchLocked() )  // alleen 1 iemand mag tegelijk batches toevoegen
        {        
            setVisible( false );
            close();
            try {
                // A null result or an empty code leaves the message without holder details.
                DTOCode infoBatchLock= getBatchLockedInfo();
                String pattern= res.getString("msgLockedAddBatchInfo");  
                MessageFormat formatter= new MessageFormat("");
                formatter.applyPattern(pattern);        
                String message= res.getString("msgLockedAddBatch");
                if( infoBatchLock!= null && !infoBatchLock.getCode().isEmpty() ) {
                    // A formatting failure is ignored and the plain lock message is shown alone.
                    try {
                        message= message + "\n" + formatter.format( new String[] {
                            infoBatchLock.getCode(),
                            infoBatchLock.getDescription()
                        } );
                    }
                    catch(Exception ex) {          
                    }
                }
                dlgMsg= OptionPaneTS.showMessageForAddLock(this, 
                    message,
                    res.getString("Warning"), 0, 3, false);
                dlgMsg.show();
            }
            catch(Exception e) {
                // log only
                ExceptionHandler.handleWithLogOnly(e, "");
            }            
             // Leaves for the mode's parent screen without the extra parameters that ActionCancel
             // passes.
             this.actionSetParentScreen(); // screen meteen veranderen
             if( timer!= null )
                timer.stop();
             return;
        }
        else {
            if( timer!= null )
                timer.stop();
        }
        // Defaults to today; the batch year comes from the week-based year of the date, and the
        // default batch number is derived from the date as well.
        tsDate.setDataObject( new java.sql.Date( System.currentTimeMillis() ) );
        tsBatch.setYear( ABSDateUtils.getYearNumberOfWeek( new java.sql.Date( System.currentTimeMillis() ) ) );
        tsBatch.setWeek( new java.sql.Date( System.currentTimeMillis() ) );
        tsBatch.setDefaultBatchNumber( (Date)tsDate.getDataObject() );
        
        try {
            if (this.tsBatchRemark!= null) {
                 tsBatchRemark.setText(null);
            }
            // setPressed toggles rather than sets, so it is called only when the button is
            // pressed, which always leaves it released for a new batch.
            if (this.btnInfectionWash!= null && btnInfectionWash.isPressed())
                btnInfectionWash.setPressed();
            // Proposes the next colour for the year and week of the date just set.
            tsColor.setDataObject( ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getNextBatchColor( getSelectionCriteriaForYearAndWeek() ) );              
        }
        catch( Exception e ) {
             ExceptionHandler.handleWithDialog(e, e.getMessage() ); 
        }
        // When batch numbers are not in use, focus starts on the colour field instead of the batch
        // number.
        if (PWBSettings.BATCH_USAGE== 0) {
            tsColor.setFocused( true );
            this.setFocusedField( tsColor );
        }
        else  {
            tsBatch.setFocused( true );
            this.setFocusedField( tsBatch );
        }
        this.getTSParent().setWeighUnitVersionVisible(false);

        try {
            // Resolves the master batch the same way as isAddBatchLocked before taking the lock
            // with it; a failure is only logged, so the form stays usable without the lock.
            if( mode== ScreenAddBatch.MODE_ADDIT_BULK ) {
                if( masterBatch== null && PWBSettings.batch!= null )
                    masterBatch= PWBSettings.batch.getBulkMasterBatch();
                if( masterBatch== null ) 
                    masterBatch= PWBSettings.batch;   // kan ook null zijn      
            } 
            ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).setBatchAddLocked( masterBatch, true );
        }
        catch( Exception e ) {
             ExceptionHandler.handleWithLogOnly(e, e.getMessage() );
        }
    }

    /**
     * The resource bundle is loaded again here, so the button labels do not depend on initialize
     * having run.
     */
    protected Box createToolBar() {
        res = ABSResourceBundle.getBundle("TSPWB_Res");         
        actionCreateBatch   = new ActionCreateBatch(getDialogInfo(), res.getString("Ok"));           
        actionCancel        = new ActionCancel(getDialogInfo());        
          
        Box toolBarPanel = Box.createHorizontalBox();       
        ButtonTS btnCreateBatch= new ButtonTS();
        btnCreateBatch.setAction(actionCreateBatch);
        ButtonTS btnQuit= new ButtonTS();
        btnQuit.setAction(actionCancel);        
        
        JPanel p= new JPanel();
        // Three glue cells between the two buttons keep OK at the left and Cancel at the right of
        // the five-column grid.
        p.setLayout(new GridLayout(1, 5, 4, 1));
        p.add(btnCreateBatch);        
        p.add(Box.createHorizontalGlue());
        p.add(Box.createHorizontalGlue());
        p.add(Box.createHorizontalGlue());
        p.add(btnQuit);        
        
        toolBarPanel.add(p);
        toolBarPanel.add(Box.createRigidArea(new Dimension( 1,  55 ))); // hoogte toolbar
        
        // The letter panel is needed only for the remark or for batch codes; with neither it is
        // hidden.
        if (PWBSettings.BATCH_USAGE== 0 && ssPrintBatchCards!= 1)
            this.panelKeypadLetters.setVisible(false);
        return toolBarPanel;
    }
    
    /**
     * JButton that keeps its own pressed flag, showing red while pressed and its original
     * background when released.
     */
    private class ToggleButtonTS extends JButton implements ActionListener {
        private boolean pressed;
        private Color initialColor;
        
        ToggleButtonTS() {
            initialColor= this.getBackground();
            addActionListener(this);
        }
        
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            this.setPressed();
        } 
        
        public boolean isPressed() {
            return this.pressed;
        }
        
        /**
         * Flips the state on each call instead of setting it, so callers must check isPressed
         * before calling it to reach a known state.
         */
        public void setPressed() {           
            this.pressed= !this.pressed;              
            if (this.pressed)
                this.setBackground(Color.RED);
            else
                this.setBackground(initialColor);
            this.repaint();
        }        
    }

   

    private class ActionCreateBatch extends ActionTS {
        ActionCreateBatch(DTODialogInfo dialogInfo, String description) {
            super(dialogInfo, description, 155, "/obvatia/ts/icons/Ok.gif" );
        }

        /**
         * Copies the form into the batch held by the batch field; year, week and day are all
         * derived from the chosen date so they stay consistent with it.
         */
        public void actionPerformed( ActionEvent e ) {
            Batch batch = (Batch)tsBatch.getDataObject();
            batch.setBusinessUnit( ABSSettings.getCurrentBusinessUnit() );
            batch.setBatchDate( (Date)tsDate.getDataObject() );
            batch.setYear( ABSDateUtils.getYearNumberOfWeek( batch.getBatchDate()) );
            batch.setWeek( ABSDateUtils.getWeekNumber(batch.getBatchDate()) );
            batch.setDay( new Day( ABSDateUtils.getABSDayOfWeek(batch.getBatchDate())) );
            batch.setBatchColor( (BatchColor)tsColor.getDataObject() );
            // With batch cards enabled both optional controls exist; a failure reading the remark
            // stores no remark but still saves the batch.
            if (ssPrintBatchCards== 1) {
                try {
                    batch.setRemark(tsBatchRemark.getText());
                }
                catch(Exception ex) {
                    batch.setRemark( null );
                    ExceptionHandler.handle(ex);
                }
                batch.setInfection( btnInfectionWash.isPressed() );
            }
            else {
                batch.setRemark( null );
                batch.setInfection( Boolean.FALSE );
            }
            // Each mode stamps its own origin and status codes; bulk mode also links the current
            // batch as master, though a non-null masterBatch below replaces that link.
            switch( mode ) {
                case MODE_SOIL:
                    batch.setOrigin( 2 );
                    batch.setStatus( 0 );
                    break;
                case MODE_SORT:
                    batch.setOrigin( 4 );
                    batch.setStatus( 0 );
                    break;
                case MODE_ADDIT_BULK:                
                    batch.setOrigin( 3 );
                    batch.setStatus( 2 );
                    batch.setBulkMasterBatch( PWBSettings.batch );   
            }
            batch.setExtrahandling(false);
            // A known master also passes its customer and route to the new batch.
            if( masterBatch!= null ) {
                batch.setBulkMasterBatch( masterBatch );
                batch.setCustomer( masterBatch.getCustomer() );
                batch.setRoute( masterBatch.getRoute() );
            }
            try {
                // After creating, the batch is reloaded from the server into PWBSettings.batch for
                // later screens. The lock is then released and the added batch recorded, which is
                // what a waiting client's timer picks up through getAddedBatch.
                long id = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericCreate( batch );
                batch.setID(id);
                PWBSettings.batch= (Batch)ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericLoad(id, Batch.class);                
                ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).setBatchAddLocked( masterBatch, false );
                ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).setAddedBatch( batch, masterBatch );
                // Called with a null event so that bulk mode asks the next screen to rescan the
                // new batch.
                actionCancel.actionPerformed(null);
            }
            catch( Exception ex ) {
                // A duplicate number, colour, year and week combination looks up the existing
                // batch so its number can be shown; if the lookup fails, 0 is shown instead.
                if( ex instanceof UniqueConstrainedException ) {
                    Exception ex1 = new ServerArchipelException( res.getString("BatchCombination2") );                  
                    long batchnumber= 0;    
                    try {                
                        String[] columns = new String[] { "BATCHNUMBER", "BATCHCOLOR_ID", "YEAR", "WEEK"};
                        Object[] values = new Object[] { batch.getBatchNumber(), batch.getBatchColor().getID(), batch.getYear(), batch.getWeek() };
                        batchnumber= ProxyAppServer.getInstance().getHelperMgr(getDialogInfo()).getIDByCode("BATCH", "BATCHNUMBER", 4, columns, values);
                    }
                    catch(Exception ex2) {
                        ExceptionHandler.handleWithLogOnly(ex2, ex2.getMessage());
                    }    
                    ExceptionHandler.handleWithDialog(ex1, res.getString("BatchCombination") + " <" +  batchnumber + "> " + res.getString("BatchCombination3") + " <" + batch.getWeek() +">. " );
                }
                else
                    ExceptionHandler.handleWithDialog(ex, ((ServerArchipelException) ex).getOriginalMessage());
            }
        }
    }

    /**
     * Sends the screen back to the mode's parent screen.
     */
    private void actionSetParentScreen() {
        if( this.mode == ScreenAddBatch.MODE_SOIL ) {            
            getTSParent().showScreen(1);
        }
        if( this.mode == ScreenAddBatch.MODE_SORT ) {            
            getTSParent().showScreen(6, 0, null );
        }
        if( mode== ScreenAddBatch.MODE_ADDIT_BULK ) {            
            getTSParent().showScreen(4, 2, null);
        }
    }

    private class ActionCancel extends ActionTS {
        ActionCancel(DTODialogInfo dialogInfo) {
            super(dialogInfo,  ScreenAddBatch.this.res.getString("btnCancel_Text"), 121, "/obvatia/ts/icons/Cancel.gif");
        }

        public void actionPerformed( ActionEvent e ) {
            try {
                // Releases the lock with a null master, unlike the create action, which passes
                // masterBatch.
                ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).setBatchAddLocked( null, false );
            }
            catch( Exception ex ) {
                 ExceptionHandler.handleWithLogOnly(ex, ex.getMessage() );
            }
            if( mode == ScreenAddBatch.MODE_SOIL )  {
                getTSParent().showScreen(1);
            }
            if( mode == ScreenAddBatch.MODE_SORT )  {
                // The sort screen receives the current batch under createdBatch so it can continue
                // with it.
                HashMap hm= new HashMap();
                hm.put(  "createdBatch", PWBSettings.batch );                
                getTSParent().showScreen( 6, 0, hm );
            }
            if( mode == ScreenAddBatch.MODE_ADDIT_BULK )  {
                HashMap hm= new HashMap();
                // A null event means the call came from ActionCreateBatch, so only then is a
                // rescan of the new batch requested; a user cancel passes an empty map.
                if ( e== null ) 
                    hm.put(  "rescanAfterNewBatch", PWBSettings.batch );
                PWBSettings.clientDeliveryNote= null;
                getTSParent().showScreen( 4, 2, hm );
            }
        }
    }


    /**
     * A date change renews the default batch number and the proposed colour, since both depend on
     * year and week. OK is enabled only while date, batch number and colour all have values, and
     * focus then moves to the next field.
     */
    public void stateChanged( ChangeEvent e ) {
        if( e.getSource() == tsDate ) {
            tsBatch.setDefaultBatchNumber( (Date)tsDate.getDataObject() );
            try {
                tsColor.setDataObject( ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getNextBatchColor( getSelectionCriteriaForYearAndWeek() ) );               
            }
            catch(Exception ex ){
                ExceptionHandler.handleWithDialog(ex, ex.getMessage() );   
            }
        } 
        if( tsDate.getDataObject() == null || tsBatch.getDataObject() == null || tsColor.getDataObject() == null   )
            actionCreateBatch.setEnabled( false );
        else
            actionCreateBatch.setEnabled( true );
        this.selectNextField();
    }
    
   
    /**
     * With batch numbers in use the keypad allows only the characters the batch code setting
     * permits; without them the keypad and letters are disabled for the batch field. The remark
     * field turns both back on.
     */
    public void setFocusedField( EntityFileldTS ef ) {
        super.setFocusedField(ef);    
        if (ef instanceof BatchTS) {
            if (PWBSettings.BATCH_USAGE!= 0) 
                tsParent.getKeypad().disableButtonsAccordingToSetting( tsBatch.getSettingBatchCodeAllowed());
            else {
                tsParent.getKeypad().setEnabled(false);
                tsParent.getKeypad().getPanelLetters().setEnabled(false);
            }
        }
        if (tsBatchRemark!= null && ef== tsBatchRemark) {
            tsParent.getKeypad().setEnabled(true);
            tsParent.getKeypad().getPanelLetters().setEnabled(true);
        }
    }

    /**
     * Returns null on failure; setInitialMode then shows the lock message without holder details.
     */
    public DTOCode getBatchLockedInfo() {
        try {
            return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getBatchLockedInfo();
        }
        catch( Exception e ) {
             ExceptionHandler.handleWithLogOnly(e, e.getMessage() );
             return null;
        }
    }    
    

    /**
     * Uses the date field's year and week at call time, so the colours offered follow the chosen
     * date; only active colours marked unique per week in the current business unit are included.
     */
    private SelectionCriteria getConditionsToRetrieveAllAvailableBatchColors() {
        SelectionCriteria sc= new SelectionCriteria();
        sc.addCondition("active", 1, "Y", 9);
        sc.addCondition("uniquePerWeek", 1, "Y", 9);
        sc.addCondition("yearBatch", 1, ABSDateUtils.getYearNumberOfWeek( (Date)tsDate.getDataObject() ), 9 );
        sc.addCondition("weekBatch", 1, ABSDateUtils.getWeekNumber( (Date)tsDate.getDataObject() ), 9 );
        sc.addCondition("businessUnit", 1, ABSSettings.getCurrentBusinessUnit().getID(), 9 );
        
        return sc;
    }

    /**
     * Limits the next-colour query to the week-based year and week of the date field.
     */
    private SelectionCriteria getSelectionCriteriaForYearAndWeek() {
        SelectionCriteria sc= new SelectionCriteria();
        sc.addCondition("yearBatch", 1, ABSDateUtils.getYearNumberOfWeek( (Date)tsDate.getDataObject() ), 9 );
        sc.addCondition("weekBatch", 1, ABSDateUtils.getWeekNumber( (Date)tsDate.getDataObject() ), 9 );
        return sc;
    }



}
