package obvatia.models.customer;

import obvatia.swing.ABSRBBtnGroupModel;

/** The billing (rent) method of a product in a grid column. */
public class BillingMethodRBGroup extends ABSRBBtnGroupModel
{
}
