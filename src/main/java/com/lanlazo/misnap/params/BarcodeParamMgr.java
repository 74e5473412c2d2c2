package com.lanlazo.misnap.params;

import org.json.JSONObject;

/**
 * Parameter manager for barcode specific parameters
 *
 */
public class BarcodeParamMgr extends BaseParamMgr {

    /**
     * <p>
     * Known barcode types parameter key. For internal MiSnap use only. Do not override.
     * See also {@link BarcodeParamMgr#getBarcodeTypes() getBarcodeTypes()}.
     * </p>
     * <ul>
     * <li>Type: int</li>
     * <li>Range: 0 to 4095</li>
     * </ul>
     */

    private static String[] barcodeTypesKeys = new String[]{
            "BarCodeTypes"};


    /**
     * <p>
     * Barcode decode speed to try key. For internal MiSnap use only. Do not override.
     * See also {@link BarcodeParamMgr#getBarcodeSpeed() getBarcodeSpeed()}.
     * </p>
     * <ul>
     * <li>Type: int</li>
     * <li>Range: 1 to 3</li>
     * </ul>
     */
    private static String[] barcodeSpeedKeys = new String[]{
            "BarCodeSpeed"};

    /**
     * PDF417 documents decode only bit 6 (value 64). Every other type gets the fixed wider mask.
     * Both values fit the 0 to 4095 range enforced by getBarcodeTypes.
     */
    public static int getBarcodeTypeMask(DocType docType) {
        if (docType.isPDF417()) {
            return (1 << 6);
        }
        return 4063;

    }

    /**
     * Keys other than the two below return -1, which lies outside both accepted ranges.
     */
    public static int getDefaultIntThreshold(String parameterKey, DocType docType) {
        switch (parameterKey) {
            case "BarCodeTypes":

                return getBarcodeTypeMask(docType);
            case "BarCodeSpeed":
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Each key array holds a single key, so the result has exactly three entries: document type,
     * speed and type mask.
     */
    public static JSONObject getDefaultParameters(DocType docType){
        ApiParameterBuilder builder = new ApiParameterBuilder();
        builder.addParam("MiSnapDocumentType", docType.toString());

        for (String param : barcodeSpeedKeys) {
            builder.addParam(param, getDefaultIntThreshold(param, docType));
        }
        for (String param : barcodeTypesKeys) {
            builder.addParam(param, getDefaultIntThreshold(param, docType));
        }
        return builder.build();
    }

    /**
     * Constructor
     *
     * @param params Base parameters
     */

    public BarcodeParamMgr(JSONObject params) {
        super(params);
    }


    /**
     * Retrieve the barcode speed parameter.
     *
     * @return Barcode speed.
     */
    public int getBarcodeSpeed() {
        // The default from docType (always 2) is passed as the fallback for this 1 to 3 range.
        return getIntParameterValueInRange("BarCodeSpeed",
                1,
                3,
                getDefaultIntThreshold("BarCodeSpeed", docType));
    }

    /**
     * Retrieve the barcode types parameter.
     *
     * @return barcode types bitmask
     */
    public int getBarcodeTypes() {
        return getIntParameterValueInRange("BarCodeTypes",
                0,
                4095,
                getDefaultIntThreshold("BarCodeTypes", docType));
    }
}
