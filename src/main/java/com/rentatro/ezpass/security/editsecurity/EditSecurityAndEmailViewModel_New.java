package com.rentatro.ezpass.security.editsecurity;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Statement delivery options of EditSecuritySettingsAndEmail_New: the options of the dynamic cache
 * (their text to their "MODE-FREQUENCY" code, see ResponseUtils.getKeyValue) and the code of the one
 * selected. The dropdown lists the texts; the screen splits the selected code at "-" into mode and
 * frequency.
 */
public class EditSecurityAndEmailViewModel_New extends ViewModel {

    private final Map<String, String> statementDeliveryMap = new LinkedHashMap<>();
    private String selectedStatementDelivery;

    public void setStatementDeliveryList(Map<String, String> statementDeliveryList) {
        statementDeliveryMap.clear();
        if (statementDeliveryList != null) {
            statementDeliveryMap.putAll(statementDeliveryList);
        }
    }

    public Set<String> getStatementDeliveryKey() {
        return statementDeliveryMap.keySet();
    }

    /**
     * The dropdown text for a saved "MODE-FREQUENCY" code (or for a text); "" when the options do
     * not hold it.
     */
    public String getStatementDelivery(String saved) {
        if (saved == null) {
            return "";
        }
        if (statementDeliveryMap.containsKey(saved)) {
            return saved;
        }
        for (Map.Entry<String, String> entry : statementDeliveryMap.entrySet()) {
            if (Objects.equals(entry.getValue(), saved)) {
                return entry.getKey();
            }
        }
        return "";
    }

    public String getSelectedStatementDelivery() {
        return selectedStatementDelivery;
    }

    /** Keeps the code of the option whose text is given (a code, or text the options lack, as given). */
    public void setSelectedStatementDelivery(String selectedStatementDelivery) {
        this.selectedStatementDelivery = statementDeliveryMap.getOrDefault(selectedStatementDelivery, selectedStatementDelivery);
    }
}
