package com.adobe.target.mobile;

import com.adobe.marketing.mobile.TargetOrder;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetProduct;
import com.adobe.target.mobile.JsonFactory.JsonArray;
import com.adobe.target.mobile.JsonFactory.JsonObject;
import com.adobe.target.mobile.EventConstants.ParameterKey;
import com.adobe.target.mobile.TargetConstants.ResponseKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class to convert Target parameters between JSON objects, {@link Map}s and {@link TargetParameters}
 */
class TargetParameterUtils {

	/**
	 * Converter function to convert a parameters json string to Map.
	 *
	 * @param paramsString json string with id, tokens, type and timestamp fields
	 * @param jsonUtilityService {@link JsonFactory} for creating JsonObjects from string and vice versa
	 * @return A {@link Map} keyed by {@link ResponseKey} values, {@code null} if a required field is missing
	 * or the string cannot be converted
	 */
	public static Map<String, Object> toRequestMap(final String paramsString, JsonFactory jsonUtilityService) {
		// A null factory skips parsing and yields this empty map, not null, so callers must tell
		// "no factory" apart from "bad input" by emptiness.
		final Map<String, Object> requestMap = new HashMap<>();

		if (null != jsonUtilityService) {
			try {
				final JsonObject jsonObject = jsonUtilityService.parseObject(paramsString);

				// All four of id, tokens, type and timestamp must be present. If any is missing
				// the result is null, never a partial map.
				if (
					jsonObject.opt(ParameterKey.ID.getValue()) != null &&
					jsonObject.opt(ParameterKey.TOKENS.getValue()) != null &&
					jsonObject.opt(ParameterKey.TYPE.getValue()) != null &&
					jsonObject.opt(ParameterKey.TIMESTAMP.getValue()) != null
				) {
					// Keys are renamed from request names to ResponseKey names on the way in. For
					// example, the request's parameters section lands under MBOX_PARAMETERS and
					// order under ORDER_PARAMETERS.
					requestMap.put(ResponseKey.ID.getValue(), jsonObject.getString(ParameterKey.ID.getValue()));
					requestMap.put(ResponseKey.TIMESTAMP.getValue(), jsonObject.getLong(ParameterKey.TIMESTAMP.getValue()));
					requestMap.put(ResponseKey.TYPE.getValue(), jsonObject.getString(ParameterKey.TYPE.getValue()));
					requestMap.put(
						ResponseKey.VIEW_PARAMETERS.getValue(),
						jsonUtilityService.toMap(jsonObject.getJsonObject(ParameterKey.VIEW.getValue()))
					);
					requestMap.put(
						ResponseKey.TOKENS.getValue(),
						jsonUtilityService.toList(jsonObject.getJsonArray(ParameterKey.TOKENS.getValue()))
					);

					// Profile, mbox, order and product sections are added only when present, so
					// readers of the map must handle their absence.
					if (jsonObject.opt(ParameterKey.PROFILE_PARAMETERS.getValue()) != null) {
						requestMap.put(
							ResponseKey.PROFILE_PARAMETERS.getValue(),
							jsonUtilityService.toMap(jsonObject.getJsonObject(ParameterKey.PROFILE_PARAMETERS.getValue()))
						);
					}

					if (jsonObject.opt(ParameterKey.PARAMETERS.getValue()) != null) {
						requestMap.put(
							ResponseKey.MBOX_PARAMETERS.getValue(),
							jsonUtilityService.toMap(jsonObject.getJsonObject(ParameterKey.PARAMETERS.getValue()))
						);
					}

					if (jsonObject.opt(ParameterKey.ORDER.getValue()) != null) {
						requestMap.put(
							ResponseKey.ORDER_PARAMETERS.getValue(),
							orderJsonToMap(jsonObject.getJsonObject(ParameterKey.ORDER.getValue()), jsonUtilityService)
						);
					}

					if (jsonObject.opt(ParameterKey.PRODUCT.getValue()) != null) {
						requestMap.put(
							ResponseKey.PRODUCT_PARAMETERS.getValue(),
							productJsonToMap(jsonObject.getJsonObject(ParameterKey.PRODUCT.getValue()))
						);
					}
				} else {
					return null;
				}
			} catch (JsonConversionException e) {
				// A conversion failure returns null, the same result as a missing required field.
				TargetLog.warning("Cannot convert string to json with error: " + e);
				return null;
			}
		}

		return requestMap;
	}

	/**
	 * Helper method to convert {@code Order} json to Map
	 *
	 * @param orderObject Request json of Order Object
	 * @param jsonUtilityService {@link JsonFactory} used to convert the values in string to arrays
	 * @return {@link Map} of string as keys and objects as values
	 * @throws JsonConversionException an exception thrown when there is issue with conversion of JSON string
	 * to JSON object
	 */
	private static Map<String, Object> orderJsonToMap(
		final JsonObject orderObject,
		final JsonFactory jsonUtilityService
	) throws JsonConversionException {
		final Map<String, Object> orderData = new HashMap<>();

		// The result is an empty map when the order json is empty or no factory is given.
		if (!TargetUtils.isObjectEmpty(orderObject) && null != jsonUtilityService && null != orderObject) {
			// Each field is copied only when present. Keys keep their ParameterKey names, unlike
			// the top-level map in toRequestMap.
			if (orderObject.opt(ParameterKey.ID.getValue()) != null) {
				orderData.put(ParameterKey.ID.getValue(), orderObject.getString(ParameterKey.ID.getValue()));
			}

			if (orderObject.opt(ParameterKey.TOTAL.getValue()) != null) {
				orderData.put(ParameterKey.TOTAL.getValue(), orderObject.getDouble(ParameterKey.TOTAL.getValue()));
			}

			if (orderObject.opt(ParameterKey.PURCHASED_PRODUCT_IDS.getValue()) != null) {
				orderData.put(
					ParameterKey.PURCHASED_PRODUCT_IDS.getValue(),
					jsonUtilityService.toList(orderObject.getJsonArray(ParameterKey.PURCHASED_PRODUCT_IDS.getValue()))
				);
			}
		}

		return orderData;
	}

	/**
	 * Helper method to convert {@code Order} json to Order object
	 *
	 * @param orderObject Request json of Order Object
	 * @return Order Object
	 */
	private static TargetOrder jsonToOrder(final JsonObject orderObject) {
		if (TargetUtils.isObjectEmpty(orderObject)) {
			return null;
		}

		// A missing total becomes 0.0, which orderToMap later omits again.
		final String id = orderObject.optString(ParameterKey.ID.getValue(), null);
		final double total = orderObject.optDouble(ParameterKey.TOTAL.getValue(), 0.0);
		final Object puchasedProductIds = orderObject.opt(ParameterKey.PURCHASED_PRODUCT_IDS.getValue());

		final List<String> productIds = new ArrayList<>();

		// Product ids are taken only when the raw value is a List; any other shape gives an empty
		// list. Null entries are dropped and the rest are stringified, so 42 becomes "42".
		if (puchasedProductIds instanceof List<?>) {
			final List<?> rowPurchaseProdArray = (List<?>) puchasedProductIds;

			for (Object obj : rowPurchaseProdArray) {
				if (null == obj) {
					continue;
				}

				productIds.add(obj.toString());
			}
		}

		// The id is checked after the list is built. A missing or empty id yields a null order,
		// discarding total and product ids.
		if (TargetUtils.isNullOrEmpty(id)) {
			return null;
		}

		return new TargetOrder(id, total, productIds);
	}

	/**
	 * Helper method to convert a json array string to ExperienceDefinition objects
	 *
	 * @param jsonArrayString json array string
	 * @param jsonUtilityService {@link JsonFactory} used to convert json to objects in experience definition
	 * @return The list of {@link ExperienceDefinition} objects, empty if the string cannot be parsed
	 */
	public static List<ExperienceDefinition> parseArray(
		final String jsonArrayString,
		final JsonFactory jsonUtilityService
	) {
		final List<ExperienceDefinition> experiences = new ArrayList<ExperienceDefinition>();

		// A null factory gives an empty list.
		if (null != jsonUtilityService) {
			try {
				final JsonArray array = jsonUtilityService.parseArray(jsonArrayString);

				for (int i = 0; i < array.length(); i++) {
					experiences.add(ExperienceDefinition.parse(array.getObject(i), jsonUtilityService));
				}
			} catch (JsonConversionException e) {
				// Parsing is all-or-nothing: entries already parsed are dropped and a fresh empty
				// list is returned.
				TargetLog.warning(TargetUtils.class.getName(), "Json parse failed " + e.getMessage());
				return new ArrayList<ExperienceDefinition>();
			}
		}

		return experiences;
	}

	/**
	 * Helper method to convert {@code Product} json to Product object
	 *
	 * @param productObject Request json of Product Object
	 * @return Product Object
	 */
	private static TargetProduct jsonToProduct(final JsonObject productObject) {
		TargetProduct product = null;

		if (TargetUtils.isObjectEmpty(productObject)) {
			return product;
		}

		final String id = productObject.optString(ParameterKey.ID.getValue(), null);
		final String categoryId = productObject.optString(ParameterKey.CATEGORY_ID.getValue(), null);

		// A product is built only with a non-empty id. The category id may stay null.
		if (!TargetUtils.isNullOrEmpty(id)) {
			product = new TargetProduct(id, categoryId);
		}

		return product;
	}

	/**
	 * Utility function to build {@link TargetParameters} to be used in target request
	 *
	 * @param targetPreferences {@link TargetPreferences} wrapper for Target Preference public methods
	 * @param includeVisitorProfileFlag when {@code false}, the AT property parameter is added
	 * @return {@link TargetParameters} object with the lifecycle context data merged in
	 */
	public static TargetParameters buildTargetParameters(
		final TargetPreferences targetPreferences,
		boolean includeVisitorProfileFlag
	) {
		// Order matters, because mergeParameters lets later entries overwrite earlier ones.
		// Session overrides global, lifecycle data overrides both, and the AT property comes last.
		final List<TargetParameters> parametersList = new ArrayList<>();
		parametersList.add(targetPreferences.getGlobalRequestParams());
		parametersList.add(targetPreferences.getRequestParams());

		try {
			TargetParameters lifecycleContextDataParams = new TargetParameters.Builder(
				targetPreferences.getLifeCycleContextData()
			).build();
			parametersList.add(lifecycleContextDataParams);
		} catch (JsonConversionException e) {
			TargetLog.error(TargetConstants.extensionName, "Unable to generate LifecycleParams" + e);
		}

		// The AT property is added only when the flag is false. Even then the map is empty if no
		// property is set.
		if (!includeVisitorProfileFlag) {
			TargetParameters atParams = new TargetParameters.Builder(atPropertyToMap(targetPreferences)).build();
			parametersList.add(atParams);
		}

		return mergeParameters(parametersList);
	}

	/**
	 * Utility method to merge {@code List<TargetParameters>}
	 *
	 * @param parametersList a {@code List<TargetParameters>} to be merged
	 * @return a merged {@code TargetParameters}
	 */
	private static TargetParameters mergeParameters(final List<TargetParameters> parametersList) {
		// A null list gives empty parameters rather than null.
		final TargetParameters.Builder parametersBuilder = new TargetParameters.Builder();
		Map<String, String> allParameters = new HashMap<>();
		Map<String, String> allProfileParameters = new HashMap<>();
		TargetProduct targetProduct = null;
		TargetOrder targetOrder = null;

		if (parametersList == null) {
			return parametersBuilder.build();
		}

		// putAll overwrites on key clashes and product and order take the last non-null value, so
		// the last entry wins. Global {a:1} followed by session {a:2} gives a=2.
		for (TargetParameters targetParams : parametersList) {
			if (targetParams == null) {
				continue;
			}

			// A failure merging one entry's map is logged and the loop continues with the next
			// entry.
			try {
				if (targetParams.getParameters() != null && targetParams.getParameters().size() > 0) {
					allParameters.putAll(targetParams.getParameters());
				}
			} catch (Exception exception) {
				TargetLog.error(TargetConstants.extensionName, "Failed to merge parameters");
			}

			try {
				if (targetParams.getProfileParameters() != null && targetParams.getProfileParameters().size() > 0) {
					allProfileParameters.putAll(targetParams.getProfileParameters());
				}
			} catch (Exception exception) {
				TargetLog.warning(TargetConstants.extensionName, "Failed to merge profile parameters");
			}

			if (targetParams.getProduct() != null) {
				targetProduct = targetParams.getProduct();
			}

			if (targetParams.getOrder() != null) {
				targetOrder = targetParams.getOrder();
			}
		}

		return parametersBuilder
			.parameters(allParameters)
			.profileParameters(allProfileParameters)
			.product(targetProduct)
			.order(targetOrder)
			.build();
	}

	/**
	 * Converter function to convert {@link TargetParameters} to {@link JsonObject}.
	 *
	 * @param targetParams {@link TargetParameters} object to be serialized
	 * @param jsonUtilityService {@link JsonFactory} for creating JsonObject from string and vice versa
	 * @return {@link JsonObject} containing data fields of {@link TargetParameters}
	 */
	public static JsonObject targetParametersToJson(
		final TargetParameters targetParams,
		final JsonFactory jsonUtilityService
	) {
		// Returns null when either argument is null.
		if (targetParams == null || jsonUtilityService == null) {
			return null;
		}

		final JsonObject paramsJson = jsonUtilityService.parseObject("{}");

		// All four keys are written, with product and order built from empty maps when absent or
		// id-less. If a put fails, keys written so far stay and the partial object is returned.
		try {
			paramsJson.put(
				ParameterKey.PARAMETERS.getValue(),
				jsonUtilityService.objectFromMap(targetParams.getParameters())
			);
			paramsJson.put(
				ParameterKey.PROFILE_PARAMETERS.getValue(),
				jsonUtilityService.objectFromMap(targetParams.getProfileParameters())
			);
			paramsJson.put(
				ParameterKey.PRODUCT.getValue(),
				jsonUtilityService.objectFromMap(productToMap(targetParams.getProduct()))
			);
			paramsJson.put(
				ParameterKey.ORDER.getValue(),
				jsonUtilityService.objectFromMap(orderToMap(targetParams.getOrder()))
			);
		} catch (Exception e) { // put passes JsonConversionException out undeclared
			TargetLog.error(TargetConstants.extensionName, "Error in generating TargetParameters Json Object" + e);
		}

		return paramsJson;
	}

	/**
	 * Utility method to copy parameters fields from one JsonObject to another
	 *
	 * @param activationJson {@link JsonObject} into which parameters should be copied to
	 * @param notificationParams {@link JsonObject} from which parameters should be copied from
	 * @param jsonAdapter {@link JsonFactory} used for conversion purposes
	 * @return {@code activationJson}
	 * @throws JsonConversionException if a field cannot be read or written
	 */
	public static JsonObject copyParameterFields(
		final JsonObject activationJson,
		final JsonObject notificationParams,
		final JsonFactory jsonAdapter
	) throws JsonConversionException {
		// activationJson is returned untouched when there is nothing to copy or no adapter.
		if (TargetUtils.isObjectEmpty(notificationParams) || null == jsonAdapter) {
			return activationJson;
		}

		// Parameters are always written, as an empty object when missing. The other three sections
		// are copied only when non-empty, leaving any existing values in activationJson.
		// activationJson is changed in place.
		final JsonObject mboxParams = notificationParams.getJsonObject(ParameterKey.PARAMETERS.getValue());

		// Set mboxParams JsonObject in request
		activationJson.put(
			ParameterKey.PARAMETERS.getValue(),
			TargetUtils.isObjectEmpty(mboxParams) ? jsonAdapter.parseObject("{}") : mboxParams
		);

		final JsonObject profileParams = notificationParams.getJsonObject(ParameterKey.PROFILE_PARAMETERS.getValue());

		if (!TargetUtils.isObjectEmpty(profileParams)) {
			activationJson.put(ParameterKey.PROFILE_PARAMETERS.getValue(), profileParams);
		}

		final JsonObject productJson = notificationParams.getJsonObject(ParameterKey.PRODUCT.getValue());

		if (!TargetUtils.isObjectEmpty(productJson)) {
			activationJson.put(ParameterKey.PRODUCT.getValue(), productJson);
		}

		final JsonObject orderJson = notificationParams.getJsonObject(ParameterKey.ORDER.getValue());

		if (!TargetUtils.isObjectEmpty(orderJson)) {
			activationJson.put(ParameterKey.ORDER.getValue(), orderJson);
		}

		return activationJson;
	}

	/**
	 * Helper method to convert {@code Order} Object to Map. The key of map is field name and value is its value.
	 *
	 * @param order input Order Object
	 * @return {@link Map} of string as keys and objects as values
	 */
	public static Map<String, Object> orderToMap(final TargetOrder order) {
		final Map<String, Object> orderData = new HashMap<>();

		// An order without an id maps to an empty map, matching jsonToOrder, which rejects id-less
		// orders.
		if (order == null || order.getId() == null) {
			return orderData;
		}

		orderData.put(ParameterKey.ID.getValue(), order.getId());

		// A total of exactly 0 is omitted. jsonToOrder restores a missing total as 0.0, so the
		// value survives a round trip.
		if (order.getTotal() != 0) {
			orderData.put(ParameterKey.TOTAL.getValue(), order.getTotal());
		}

		// Null ids are skipped while copying into a new list.
		if (order.getPurchasedProductIds() != null) {
			List<String> purchaseProdIdsList = new ArrayList<String>();

			for (String obj : order.getPurchasedProductIds()) {
				if (null == obj) {
					continue;
				}

				purchaseProdIdsList.add(obj);
			}

			orderData.put(ParameterKey.PURCHASED_PRODUCT_IDS.getValue(), purchaseProdIdsList);
		}

		return orderData;
	}

	/**
	 * Helper method to convert {@code Product} Object to Map. The key of map is field name and value is its value.
	 *
	 * @param product input Product Object
	 * @return {@link Map} of string as keys and objects as values
	 */
	public static Map<String, String> productToMap(final TargetProduct product) {
		final Map<String, String> productData = new HashMap<>();

		// A product without an id maps to an empty map. The category id is stored even when null.
		if (product == null || product.getId() == null) {
			return productData;
		}

		productData.put(ParameterKey.ID.getValue(), product.getId());
		productData.put(ParameterKey.CATEGORY_ID.getValue(), product.getCategoryId());
		return productData;
	}

	/**
	 * Helper method to convert {@code Product} json to Map. The key of map is field name and value is its value.
	 *
	 * @param productObject Request json of Product Object
	 * @return {@link Map} of string as keys and objects as values
	 */
	private static Map<String, Object> productJsonToMap(final JsonObject productObject)
		throws JsonConversionException {
		final Map<String, Object> productData = new HashMap<>();

		// A null product json gives an empty map.
		if (productObject == null) {
			return productData;
		}

		if (productObject.opt(ParameterKey.ID.getValue()) != null) {
			productData.put(ParameterKey.ID.getValue(), productObject.getString(ParameterKey.ID.getValue()));
		}

		if (productObject.opt(ParameterKey.CATEGORY_ID.getValue()) != null) {
			productData.put(ParameterKey.CATEGORY_ID.getValue(), productObject.getString(ParameterKey.CATEGORY_ID.getValue()));
		}

		return productData;
	}

	/**
	 * Helper method to convert {@code AT Property} to {@link TargetParameters}s content
	 * @param targetPreferences - Instance of {@link TargetPreferences}
	 *
	 * @return a {@link Map} representation of {@code AT Property}
	 */
	private static Map<String, String> atPropertyToMap(final TargetPreferences targetPreferences) {
		final Map<String, String> atPropertyMap = new HashMap<>();

		// With no AT property set, the key is left out entirely rather than sent empty.
		if (!TargetUtils.isNullOrEmpty(targetPreferences.getAtProperty())) {
			atPropertyMap.put(ParameterKey.AT_PROPERTY.getValue(), targetPreferences.getAtProperty());
		}

		return atPropertyMap;
	}

	/**
	 * Converter function to convert a {@link JsonObject} to {@link TargetParameters}.
	 *
	 * @param targetParamsObject json holding parameters, profile parameters, product and order
	 * @param jsonAdapter {@link JsonFactory} used for conversion purposes
	 * @return {@link TargetParameters}, or {@code null} if the json is empty or {@code jsonAdapter} is null
	 */
	public static TargetParameters jsonToTargetParameters(
		final JsonObject targetParamsObject,
		final JsonFactory jsonAdapter
	) {
		final TargetParameters.Builder parametersBuilder = new TargetParameters.Builder();

		// Empty json or a null adapter gives null, while conversion errors below still return
		// built parameters.
		if (TargetUtils.isObjectEmpty(targetParamsObject) || null == jsonAdapter) {
			return null;
		}

		// On a conversion error, sections already set on the builder remain and a partial result
		// is built.
		try {
			final JsonObject parametersJson = targetParamsObject.getJsonObject(ParameterKey.PARAMETERS.getValue());

			if (!TargetUtils.isObjectEmpty(parametersJson)) {
				parametersBuilder.parameters(jsonAdapter.toMap(parametersJson));
			}

			final JsonObject profileParametersJson = targetParamsObject.getJsonObject(ParameterKey.PROFILE_PARAMETERS.getValue());

			if (!TargetUtils.isObjectEmpty(profileParametersJson)) {
				parametersBuilder.profileParameters(jsonAdapter.toMap(profileParametersJson));
			}

			final JsonObject product = targetParamsObject.getJsonObject(ParameterKey.PRODUCT.getValue());

			if (!TargetUtils.isObjectEmpty(product)) {
				// jsonToProduct returns null for an id-less product, leaving the product unset.
				parametersBuilder.product(jsonToProduct(product));
			}

			final JsonObject order = targetParamsObject.getJsonObject(ParameterKey.ORDER.getValue());

			if (!TargetUtils.isObjectEmpty(order)) {
				parametersBuilder.order(jsonToOrder(order));
			}
		} catch (JsonConversionException e) {
			TargetLog.error(TargetConstants.extensionName, "Error in generating TargetParameters Object from Json" + e);
		}
		return parametersBuilder.build();
	}
}
