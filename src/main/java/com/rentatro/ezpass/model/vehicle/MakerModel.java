/*
 * Holds one name, readable through getName; nothing here assigns it.
 */
package com.rentatro.ezpass.model.vehicle;

public class MakerModel {

    private String name;

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }



}
