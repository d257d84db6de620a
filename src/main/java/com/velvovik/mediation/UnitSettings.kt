package com.velvovik.mediation

import org.json.JSONObject

/**
 * A network's remote settings, a JSON object; empty settings make an empty object.
 */
class UnitSettings(json: String) : JSONObject(json.ifEmpty { "{}" })
