/*
 * Keeps at most two pending sort-device locations and turns each location it sends into commands
 * for a SortDeviceCommandPort. The message templates are fetched once, when the class loads, from
 * the application server for the current workstation, and all instances share them through the
 * static commands list. addScanLocationToBuffer sends the first location as soon as it arrives and
 * queues later ones in two slots. processNextLocationFromBuffer sends and removes the front slot,
 * and hasNextLocation reports whether anything is still queued.
 */
package obvatia.ts.pwb;

import obvatia.bl.pwb.LTXSortingDeviceMessage;
import obvatia.comm.SortDeviceCommandPort;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

public class SortDeviceControlBuffer {

	/**
	 * first and second form a two-slot queue; second is only ever set while first is set, so a
	 * null first means the buffer is empty.
	 */
	private Location first;
    private Location second;
    
    private SortDeviceCommandPort sendCommandThread;
    /**
     * Shared by every instance; when the server call fails, the exception is handled and the list
     * keeps its previous value.
     */
    public static ArrayList<LTXSortingDeviceMessage> commands;
    
    // Initialize the control messages
    static{
        // Runs once on class load, so templates match the workstation ID at that moment;
        // initializeMessages can be called again to reload them.
        initializeMessages(ABSSettings.getWorkstationSettings().getID());        
    }
    
    public SortDeviceControlBuffer(SortDeviceCommandPort sendCommandThread) {
        this.sendCommandThread = sendCommandThread;        
    }
    
    public static void initializeMessages(long workstationID){
        try{
            commands = ProxyAppServer.getInstance().getPWBMgr(null).getCommandForMovingDevice(workstationID);        
        }catch(Exception e){
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Example: adding A to an empty buffer sends A and stores it as first; adding B stores it as
     * second; adding C sends first (A), then shifts so first is B and second is C.
     */
    public void addScanLocationToBuffer(Location location) {
        if (first == null) {
            first = location;
            sendLocationToDevice(first);
        } else if (second == null) {
            second = location;
        } else {
            sendLocationToDevice(first);
            first = second;
            second = location;
        }
    }

    /**
     * Example: with A and B buffered, one call sends A and leaves B first; a second call sends B
     * and empties the buffer; on an empty buffer it does nothing.
     */
    public void processNextLocationFromBuffer() {
        if (first != null) {
            sendLocationToDevice(first);
            first = second;
            second = null;
        }
    }
    
    public boolean hasNextLocation(){
        return first !=  null;
    }

    /**
     * For each template, fills in the location's fields to build one command with that template's
     * delay time; without a command port the messages are still filled but nothing is queued.
     */
    public void sendLocationToDevice(Location location) {
        for(LTXSortingDeviceMessage msg: commands){
            SortDeviceCommandPort.Command command = new SortDeviceCommandPort.Command(msg.fillMessage(location.getRow(), 
                                                                    location.getPosition(),
                                                                    location.getCustomerNr(),
                                                                    location.getCustomerName(),
                                                                    location.getClientNr(),
                                                                    location.getClientName(),
                                                                    location.getDepartmentNr(),
                                                                    location.getRoom(),
                                                                    location.getProduct(),
                                                                    location.getCount()),
                                            msg.getDelayTime());
            if (sendCommandThread != null) {
                sendCommandThread.addLocationToBeSent(command);
            }
        }
    }
    
    public static class Location{
        
        private String row;
        private String position;
        private long customerNr;
        private String customerName;
        private long clientNr;
        private String clientName;
        private long departmentNr;
        private String room;
        private String product;
        private int count;

        /**
         * Marks every numeric field with -1 and every text field with null.
         */
        public Location(){
            this(null, null, -1, null, -1, null, -1, null, null, -1);
        }

        /**
         * The parameters named first and second fill row and position.
         */
        public Location(String first,
                        String second,
                        long customerNr,
                        String customerName,
                        long clientNr,
                        String clientName,
                        long departmentNr,
                        String room,
                        String product,
                        int count){
            this.row = first;
            this.position = second;
            this.customerNr = customerNr;
            this.customerName = customerName;
            this.clientNr = clientNr;
            this.clientName = clientName;
            this.departmentNr = departmentNr;
            this.room = room;
            this.product = product;
            this.count =  count;
        }

        public void setRow(String row) {
            this.row = row;
        }

        public String getRow() {
            return this.row;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPosition() {
            return position;
        }

        public void setCustomerNr(long customerNr) {
            this.customerNr = customerNr;
        }

        public long getCustomerNr() {
            return customerNr;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setClientNr(long clientNr) {
            this.clientNr = clientNr;
        }

        public long getClientNr() {
            return clientNr;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getClientName() {
            return clientName;
        }

        public void setDepartmentNr(long departmentNr) {
            this.departmentNr = departmentNr;
        }

        public long getDepartmentNr() {
            return departmentNr;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getRoom() {
            return room;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getProduct() {
            return product;
        }
        
        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
        
    }
}
