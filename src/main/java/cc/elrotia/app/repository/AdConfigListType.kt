/*
 * Gives Gson the ArrayList<AdConfig> element type for parsing lists.
 */
package cc.elrotia.app.repository

import cc.elrotia.app.advertisement.AdConfig

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class AdConfigListType : TypeToken<ArrayList<AdConfig>>()
