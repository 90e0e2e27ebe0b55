/*
 * Lets the user pick a delivery route by number or through a search dialog, narrowed by driving
 * day, customer, merchandise type and plant. setText queries matching routes, filters them against
 * the customer's route stops on activeRouteStopDate and against delivery days, and selects one,
 * using getLastInRoute when inRoute is set. setCustomer recomputes the plant when hasINTERNALCALC
 * is on and drops a selection that no longer fits, so that flag should be set before the customer.
 * getAllRoutes supplies active-route lists with the same delivery filtering, and the two static
 * helpers choose a route by its driving day relative to a date.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.DialogFind;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.search.DialogFindRoute;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Route TS. </p>
 */
public class RouteTS
        extends EntityFileldTS {

    private ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
    /**
     * Driving day filter; -1 means no day restriction in setText and enables the day choice in the
     * search dialog.
     */
    private int routeDay = -1;
    /**
     * When set, setText keeps only routes that have a stop for this customer on
     * activeRouteStopDate.
     */
    private Customer customer = null;
    /**
     * Chooses how setText picks among several matches: getLastInRoute when true, otherwise the
     * first route returned.
     */
    private boolean inRoute = false;
    /**
     * -1 disables the delivery check by merchandise type.
     */
    private int typeOfMerchandise = -1;
    // record original active route stop date to search
    private Date activeRouteStopDate;
    /**
     * Turns on the plant lookup in setCustomer and the type-5 query in getAllRoutes; set it before
     * setCustomer, since plantId is only recomputed there.
     */
    private boolean hasINTERNALCALC;
    /**
     * Plant used in route queries when greater than zero; otherwise the current business unit's
     * plant is used.
     */
    private long plantId;

    /**
     * Starts with the current date as the active route stop date.
     */
    public RouteTS(DTODialogInfo dialogInfo) {
        super(dialogInfo, 1, true);
        setType(0);
        setName(res.getString("Route"));
        setActiveRouteStopDate(null);
    }

    public void setInRoute(boolean inRoute) {
        this.inRoute = inRoute;
    }

    public void setTypeOfMerchandise(int typeOfMerchandise) {
        this.typeOfMerchandise = typeOfMerchandise;
    }

    /**
     * The dialog gets the day, customer and merchandise type current at creation; setRouteDay and
     * setCustomer forward later changes, but setTypeOfMerchandise does not.
     */
    protected DialogFind createDialogFind(Frame f) {
        return new DialogFindRoute(getDialogInfo(), f, this, routeDay, customer, typeOfMerchandise);
    }

    /**
     * Shows the route number and description, or blanks both for null, before storing the object
     * through the superclass.
     */
    public void setDataObject(Object dataObject) {
        Route route = (Route) dataObject;
        if (route == null) {
            txtEntity.setText("");
            txtRedisplayInfo[0].setText("");
        } else {
            txtEntity.setText(String.valueOf(route.getRouteNumber()));
            txtRedisplayInfo[0].setText(route.getDescription());
        }
        super.setDataObject(route);
    }

    /**
     * Resolves a typed route number to a single Route and selects it, throwing
     * IllegalArgumentException with a localized message at each failed step.
     */
    public void setText(String s)
            throws Exception {
        if (s == null || java.lang.String.valueOf(s).trim().equals("")) {
            throw new IllegalArgumentException(res.getString("Route_number"));
        }
        Long routeNumber = null;
        try {
            // A non-numeric entry such as "12a" fails here and is reported as an invalid route,
            // keeping the cause.
            routeNumber = Long.valueOf(s);
        } catch (Exception ex) {
            throw new IllegalArgumentException(res.getString("Invalid_Route"), ex);
        }

        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("ROUTENUMBER", 1, routeNumber, 9);
        if (routeDay != -1) {
            sc.addCondition("drivingday_id", 1, Long.valueOf(routeDay), 9);
        }
        // add plant criterion
        sc.addCondition("PLANT", 1,
                Long.valueOf(plantId > 0 ? plantId : ABSSettings.getCurrentBusinessUnit().getPlant().getID()),
                9);
        // Queries by route number, plus the driving day when set, and always the plant: plantId if
        // positive, else the current plant.
        java.util.List<Route> collection =
                ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).genericGetAll(sc, Route.class);
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException(res.getString("Route_not_found_1"));
        }
        // Customer filtering runs in two passes, each with its own not-found message: first by
        // route stop on activeRouteStopDate, then, when a merchandise type is set, by whether the
        // customer is delivered on that route's driving day.
        if (customer != null) {
            // validate this route against customer route stops
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                Route route = (Route) it.next();
                RouteStop rs = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                        .getRouteStopForCustomerForRoute(customer.getID(), route.getID(), ABSDateUtils.fromDateToLong(activeRouteStopDate));
                if (rs == null) {
                    // Removal through the iterator requires the list returned by the query to
                    // support it.
                    it.remove();
                }
            }
            if (collection.isEmpty()) {
                throw new IllegalArgumentException(res.getString("Route_not_found_2"));
            }
            if (typeOfMerchandise != -1) {
                it = collection.iterator();
                while (it.hasNext()) {
                    Route route = (Route) it.next();
                    if (!customer.isDelivered((int) route.getDrivingDay().getID(), typeOfMerchandise)) {
                        it.remove();
                    }
                }
            }
            if (collection.isEmpty()) {
                throw new IllegalArgumentException(res.getString("Route_not_found_3"));
            }
        }
        // With several matches left, inRoute picks by driving day relative to activeRouteStopDate;
        // otherwise the first in query order wins.
        setDataObject(inRoute ? getLastInRoute(collection, activeRouteStopDate) : collection.get(0));
    }

    /**
     * The parameters shadow the fields of the same names, so the filters use the arguments while
     * the stop date, plantId and hasINTERNALCALC come from the fields; a null customer is passed
     * as -1.
     */
    public ArrayList getAllRoutes(int routeDay, Customer customer, int typeOfMerchandise)
            throws Exception {
        // for merchandise type 5 with hasINTERNALCALC use the PWB route query
        ArrayList al = null;

        if (hasINTERNALCALC && typeOfMerchandise == 5) {
            al = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                    .getAllActiveRoutesForTSPWB(routeDay, customer == null ? -1 : customer.getID(),
                    ABSDateUtils.fromDateToLong(activeRouteStopDate));
        } else {
            // use the process plant if one is set, otherwise the current plant
            al = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                    .getAllActiveRoutesForTS(plantId > 0 ? plantId :
                    ABSSettings.getCurrentBusinessUnit().getPlant().getID(),
                    routeDay,
                    customer == null ? -1 : customer.getID(),
                    ABSDateUtils.fromDateToLong(activeRouteStopDate));
        }
        // Same delivery filter as setText; skipped when the query returned null.
        if (customer != null && typeOfMerchandise != -1 && al != null) {
            Iterator it = al.iterator();
            while (it.hasNext()) {
                Route route = (Route) it.next();
                if (!customer.isDelivered((int) route.getDrivingDay().getID(), typeOfMerchandise)) {
                    it.remove();
                }
            }
        }
        return al;
    }

    /**
     * Returns the first route driving on routeDate's day (today when null); otherwise the one
     * whose (day + 7 - today) % 8 is largest, with earlier entries winning ties. For example, with
     * today 3, days 1, 2 and 5 give 5, 6 and 1, so the day-2 route is returned.
     */
    public static Route getLastInRoute(List routes, Date routeDate) {
        if (routes == null || routes.isEmpty()) {
            return null;
        }
        final Date date = routeDate == null ? new Date(System.currentTimeMillis()) : routeDate;
        final int today = ABSDateUtils.getABSDayOfWeek(date);
        Route r = (Route) routes.get(0);
        if (r.getDrivingDay().getID() == today) {
            return r;
        }
        int index = ((int) r.getDrivingDay().getID() + (7 - today)) % 8;
        Iterator it = routes.iterator();
        it.next();
        while (it.hasNext()) {
            Route r1 = (Route) it.next();
            if (r1.getDrivingDay().getID() == today) {
                return r1;
            }
            int index1 = ((int) r1.getDrivingDay().getID() + (7 - today)) % 8;
            if (index1 > index) {
                r = r1;
                index = index1;
            }
        }
        return r;
    }

    /**
     * Also updates an open search dialog, whose day selector is enabled only for -1. A selected
     * route whose driving day ID differs is cleared, so setting -1 clears it too unless that ID is
     * -1.
     */
    public void setRouteDay(int routeDay) {
        this.routeDay = routeDay;
        if (dlgFind != null) {
            ((DialogFindRoute) dlgFind).setRouteDay(routeDay);
            ((DialogFindRoute) dlgFind).setDayEnabled(routeDay == -1);
        }
        Route route = (Route) getDataObject();
        if (route != null && route.getDrivingDay().getID() != routeDay) {
            this.setDataObject(null);
        }
    }

    /**
     * Forwards the customer to an existing search dialog, recomputes plantId when hasINTERNALCALC
     * is on, then rechecks the current selection.
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;
        if (dlgFind != null) {
            ((DialogFindRoute) dlgFind).setCustomer(customer);
        }
        if (hasINTERNALCALC) {
            // Reset first so a failed or empty lookup falls through to the current plant below.
            plantId = -1;
            // find process plant if any
            try {
                if (customer != null) {
                    long buId = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).
                            getProcessBUForPWBProduct(customer.getID(), -1);
                    // A non-positive business unit ID means no process unit was found.
                    if (buId > 0) {
                        BusinessUnit bu = (BusinessUnit) (Object) ProxyAppServer.getInstance().
                                getPlantMgr(getDialogInfo()).getBusinessUnitInfo(buId);
                        plantId = bu.getPlant().getID();
                    }
                }
            } catch (Exception e) {
                // Lookup errors are reported without stopping; plantId then defaults below.
                ExceptionHandler.handle(e);
            }
            // if no process plant was found default to current plant
            if (plantId <= 0) {
                plantId = ABSSettings.getCurrentBusinessUnit().getPlant().getID();
            }
        }

        Route route = (Route) this.getDataObject();
        // A null customer keeps the selection. Otherwise it is cleared when the customer has no
        // stop on it at the active date, or, in in-route mode with a merchandise type, when the
        // customer is not delivered on its driving day.
        if (route != null && customer != null) {
            try {
                RouteStop rs = ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
                                                .getRouteStopForCustomerForRoute(customer.getID(), 
                                                                                 route.getID(), 
                                                                                 ABSDateUtils.fromDateToLong(this.activeRouteStopDate));
                if (rs == null || (inRoute && typeOfMerchandise != -1
                                && !customer.isDelivered((int) route.getDrivingDay().getID(), typeOfMerchandise))) {
                    this.setDataObject(null);
                }
            } catch (Exception ex){
                // Errors here leave the selection unchanged and are shown in a dialog.
                ExceptionHandler.handleWithDialog(ex, "Error");
            }
        } 
    }

    /**
     * Mirror of getLastInRoute, always for the current date: a route driving today wins, else the
     * smallest (day + today + 1) % 8, with earlier entries winning ties. With today 3, days 1, 2
     * and 5 give 5, 6 and 1, so the day-5 route is returned.
     */
    public static Route getLastOutRoute(ArrayList routes) {
        if (routes == null || routes.isEmpty()) {
            return null;
        }
        final int today = ABSDateUtils.getABSDayOfWeek(new Date(System.currentTimeMillis()));
        Route r = (Route) routes.get(0);
        if (r.getDrivingDay().getID() == today) {
            return r;
        }
        int index = ((int) r.getDrivingDay().getID() + (today + 1)) % 8;
        Iterator it = routes.iterator();
        it.next();
        while (it.hasNext()) {
            Route r1 = (Route) it.next();
            if (r1.getDrivingDay().getID() == today) {
                return r1;
            }
            int index1 = ((int) r1.getDrivingDay().getID() + (today + 1)) % 8;
            if (index1 < index) {
                r = r1;
                index = index1;
            }
        }
        return r;
    }

    /**
     * null means the current moment, taken at call time and not refreshed later.
     */
    public void setActiveRouteStopDate(Date activeRouteStopDate) {
        if (activeRouteStopDate == null) {
            this.activeRouteStopDate = new Date(System.currentTimeMillis());
        } else {
            this.activeRouteStopDate = activeRouteStopDate;
        }
    }

    public Date getActiveRouteStopDate() {
        return this.activeRouteStopDate;
    }

    public void setHasINTERNALCALC(boolean hasINTERNALCALC) {
        this.hasINTERNALCALC = hasINTERNALCALC;
    }
}
