/*
 * Holds one plate number and its mutable selection flag. PlateSelectionView's adapter flips the
 * flag on each tap, styles rows from it and collects the selected plates from it.
 */
package com.rentatro.ezpass.plans;

public class PlatesModel  {
    String plateNumber;
    boolean isSelected;

    public PlatesModel(String plateNumber, boolean isSelected) {
        this.plateNumber = plateNumber;
        this.isSelected = isSelected;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
