package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.Batch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.DialogFind;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.pwb.PWBSettings;
import obvatia.ts.search.DialogFindBatchFromIdCode;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.sql.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Batch field: an open batch of the week of the batch date, typed by code or chosen; in the
 * new-batch mode the batch to create, with the next free number of its week or a typed one.
 */
public class BatchTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  private boolean newBatch;
  private boolean fromReceivingScreen;
  private Date batchDate = new Date(System.currentTimeMillis());
  private int year = ABSDateUtils.getYearNumberOfWeek(batchDate);
  private int week = ABSDateUtils.getWeekNumber(batchDate);
  private int settingBatchCodeAllowed;

  public BatchTS(DTODialogInfo dialogInfo)
  {
    this(dialogInfo, false);
  }

  public BatchTS(DTODialogInfo dialogInfo, boolean newBatch)
  {
    super(dialogInfo, 1, !newBatch);
    this.newBatch = newBatch;
    setType(3);
    setName(res.getString("Batch"));
    settingBatchCodeAllowed = ProxyAppServer.getInstance().getIntegerSettingValue("BATCHCODEALLOWED");
  }

  /** Only batches that soil can still be received in are selected. */
  public void setFromReceivingScreen()
  {
    fromReceivingScreen = true;
  }

  /** The characters a batch code may have, to set the keypad. */
  public int getSettingBatchCodeAllowed()
  {
    return settingBatchCodeAllowed;
  }

  public void setYear(int year)
  {
    this.year = year;
  }

  public void setWeek(Date date)
  {
    this.week = ABSDateUtils.getWeekNumber(date);
  }

  /** Selects among the batches of the week of the date. */
  public void setBatchDate(Date batchDate)
  {
    this.batchDate = batchDate;
    year = ABSDateUtils.getYearNumberOfWeek(batchDate);
    week = ABSDateUtils.getWeekNumber(batchDate);
    Batch batch = (Batch) getDataObject();
    if (batch != null && (batch.getYear() != year || batch.getWeek() != week))
    {
      setDataObject(null);
    }
    if (dlgFind != null)
    {
      ((DialogFindBatchFromIdCode) dlgFind).setBatchDate(batchDate);
    }
  }

  /** Drops the list of batches, so that it is read again. */
  public void reset()
  {
    dlgFind = null;
  }

  /** A new batch of the week of the date, with the next free batch number of that week. */
  public void setDefaultBatchNumber(Date date)
  {
    year = ABSDateUtils.getYearNumberOfWeek(date);
    week = ABSDateUtils.getWeekNumber(date);
    long batchNumber = 0;
    try
    {
      for (Object o : getBatchesOfWeek(false))
      {
        batchNumber = Math.max(batchNumber, ((Batch) o).getBatchNumber());
      }
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }
    setDataObject(createBatch(batchNumber + 1));
  }

  private Batch createBatch(long batchNumber)
  {
    Batch batch = new Batch();
    batch.setBatchNumber(batchNumber);
    batch.setYear(year);
    batch.setWeek(week);
    return batch;
  }

  private List getBatchesOfWeek(boolean openOnly) throws Exception
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("year", 1, Integer.valueOf(year), 9);
    sc.addCondition("week", 1, Integer.valueOf(week), 9);
    sc.addCondition("businessUnit", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
    if (openOnly)
    {
      sc.addCondition("status", 5, Integer.valueOf(fromReceivingScreen ? 2 : 3), 9);
    }
    return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericGetAll(sc, Batch.class);
  }

  public void setDataObject(Object dataObject)
  {
    Batch batch = (Batch) dataObject;
    if (batch == null)
    {
      txtEntity.setText("");
      txtRedisplayInfo[0].setText("");
      txtRedisplayInfo[0].setBackground(null);
    }
    else if (newBatch)
    {
      txtEntity.setText(String.valueOf(batch.getBatchNumber()));
      txtRedisplayInfo[0].setText(batch.getWeek() + " / " + batch.getYear());
    }
    else
    {
      txtEntity.setText(batch.getBatchProductionCode(PWBSettings.BATCH_USAGE));
      txtRedisplayInfo[0].setText(batch.getBatchColor() == null ? "" : batch.getBatchColor().getDescription());
      txtRedisplayInfo[0].setBackground(batch.getBatchColor() == null ? null
          : ABSStringUtils.getColorFromHexaValue(batch.getBatchColor().getScreenColor()));
    }
    super.setDataObject(batch);
  }

  /** Takes the typed batch number (new batch) or batch code (open batch of the week). */
  public void setText(String s) throws Exception
  {
    String code = s == null ? "" : s.trim();
    if (code.isEmpty())
    {
      throw new IllegalArgumentException(res.getString("Batch_not_found"));
    }
    if (newBatch)
    {
      try
      {
        setDataObject(createBatch(Long.parseLong(code)));
      }
      catch (NumberFormatException ex)
      {
        throw new IllegalArgumentException(res.getString("Invalid_Batch"), ex);
      }
      return;
    }
    Iterator it = getBatchesOfWeek(true).iterator();
    while (it.hasNext())
    {
      Batch batch = (Batch) it.next();
      if (code.equalsIgnoreCase(batch.getBatchProductionCode(PWBSettings.BATCH_USAGE))
          || code.equals(String.valueOf(batch.getBatchNumber())))
      {
        setDataObject(batch);
        return;
      }
    }
    throw new IllegalArgumentException(res.getString("Batch_not_found"));
  }

  protected DialogFind createDialogFind(Frame f)
  {
    return new DialogFindBatchFromIdCode(getDialogInfo(), f, batchDate, PWBSettings.outscan, fromReceivingScreen,
        null);
  }
}
