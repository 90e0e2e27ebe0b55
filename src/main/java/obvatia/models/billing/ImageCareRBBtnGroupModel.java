package obvatia.models.billing;

import obvatia.swing.ABSRBBtnGroupModel;

/** The image care of a product in a grid column. */
public class ImageCareRBBtnGroupModel extends ABSRBBtnGroupModel
{
}
