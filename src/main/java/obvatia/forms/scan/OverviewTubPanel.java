/*
 * Builds a small grey, black-bordered Swing panel that summarizes one sort tub: a bold tub-number
 * header, the sorting rule description, the item count and a fill percentage. The constructor
 * stores the tub and calls createPanel, which lays out the rows and then decides whether the
 * percentage row is shown. That row is visible only when the tub's rule has a component with sort
 * field 11 and a non-null weight limit.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class displays an overview panel for a sort tub.
 * It displays the tub number, the sorting rule description, number of items
 * and percentage filled (only when the sorting rule has a weight limit)
 */
public class OverviewTubPanel extends ABSGridBagPanel {

    /**
     * Supplies the label texts; marked transient so it is left out when the panel is serialized.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("Inscan_Res");

    /**
     * Kept as fields, unlike the other widgets, because their visibility is set after layout.
     */
    private JLabel lblPercentageFilled;
    private JABSRedisplayField txtPercentageFilled;

    /**
     * Held only so callers can read the tub back through getSortTub.
     */
    private SortTub sortTub;

    public OverviewTubPanel(DTODialogInfo dialogInfo, SortTub sortTub) {
        super(dialogInfo);

        this.sortTub = sortTub;
        createPanel(sortTub);
    }

    private void createPanel(SortTub sortTub) {
        // The sorttub number
        JLabel lblSortTubNumber = new JABSLabel(String.valueOf(sortTub.getTubNumber()));
        lblSortTubNumber.setFont(new Font(ABSSettings.getABSFontName(), Font.BOLD, 16));

        JABSRedisplayField txtSortRuleDescription = new JABSRedisplayField();
        txtSortRuleDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        SortingRule rule = sortTub.getSortingRule();
        // A tub without a rule shows an empty description instead of failing.
        txtSortRuleDescription.setText(rule != null ? rule.getDescription() : "");

        JLabel lblNrOfItems = new JABSLabel(res.getString("lblNrOfItems_Text"));
        JABSRedisplayField txtNrOfItems = new JABSRedisplayField();
        txtNrOfItems.setPreferredSize(ABSGridBagPanel.TINY_FIELD);
        txtNrOfItems.setText(String.valueOf(sortTub.getNumberOfItems()));

        lblPercentageFilled = new JABSLabel(res.getString("lblSortTubPercentageFilled"));
        txtPercentageFilled = new JABSRedisplayField();
        txtPercentageFilled.setPreferredSize(ABSGridBagPanel.TINY_FIELD);

        // Post-increment moves to the next row once a row is filled; label and field pairs share a
        // row, so only the second call of each pair increments.
        int row = 1;
        JPanel northPanel = new JPanel();
        northPanel.add(lblSortTubNumber);
        northPanel.setBackground(Color.LIGHT_GRAY);
        addFilledComponent(northPanel, row++, 1, 2, 1, 2);

        addComponent(txtSortRuleDescription, row++, 1, 3, 1);

        addComponent(lblNrOfItems, row, 1, 1, 1);
        addComponent(txtNrOfItems, row++, 2, 1, 1);

        // percentage filled visible is determined later
        addComponent(lblPercentageFilled, row, 1, 1, 1);
        addComponent(txtPercentageFilled, row, 2, 1, 1);

        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
        setBackground(Color.LIGHT_GRAY);

        setPreferredSize(new Dimension(275, 130));

        // The percentage path dereferences the rule, so it runs only when a rule exists; otherwise
        // the row is hidden.
        if (sortTub.getSortingRule() != null) {
            determinePercentageFilledValue(sortTub);
        } else {
            setVisibleSortTubPercentageFilledComponents(false);
        }
    }

    private void determinePercentageFilledValue(SortTub sortTub) {
        // look for the weight component (sort field 11) that has a weight limit
        Optional<SortingRuleComponent> weightLimitSRC = sortTub
            .getSortingRule()
            .getSortingRuleComponentList().stream()
            .filter(src -> src.getSortField() == 11 && src.getWeightLimit() != null)
            .findFirst();

        // Visibility follows the search result, so a rule without a weight-limited component also
        // hides the row.
        setVisibleSortTubPercentageFilledComponents(weightLimitSRC.isPresent());

        if (weightLimitSRC.isPresent()) {
            // Only the first matching component's limit is used; for example, weight 12.5 against
            // limit 50 gives 25, which is passed to round with precision 1.
            double percentageFilled = ABSNumberUtils.round(sortTub.getWeight() / weightLimitSRC.get().getWeightLimit() * 100, 1);
            txtPercentageFilled.setText(String.valueOf(percentageFilled));
        }

    }

    private void setVisibleSortTubPercentageFilledComponents(boolean visible) {
        lblPercentageFilled.setVisible(visible);
        txtPercentageFilled.setVisible(visible);
    }

    public SortTub getSortTub() {
        return sortTub;
    }

}
