/*
 * Plain mutable holder for one image as a Base64 string, a phoneKey and a side value; the
 * constructor sets all three and each setter replaces one.
 */
package com.rentatro.ezpass.payments.model;

public class CheckScanFinalModel {

   /**
    * As text the image is about a third larger than its raw bytes, since Base64 turns every 3
    * bytes into 4 characters, so 3000 bytes become 4000 characters.
    */
   private String base64Image;
   private String phoneKey;
   private String side;

    public CheckScanFinalModel(String base64Image, String phoneKey, String side) {
        this.base64Image = base64Image;
        this.phoneKey = phoneKey;
        this.side = side;
    }

    /**
     * @return base64Image
     */
    public String getBase64Image() {
        return base64Image;
    }

    /**
     * @return phoneKey
     */
    public String getPhoneKey() {
        return phoneKey;
    }

    /**
     * @return side
     */
    public String getSide() {
        return side;
    }

    /**
     * @param base64Image
     */
    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }
    /**
     * @param phoneKey
     */
    public void setPhoneKey(String phoneKey) {
        this.phoneKey = phoneKey;
    }
    /**
     * @param side
     */
    public void setSide(String side) {
        this.side = side;
    }

}
