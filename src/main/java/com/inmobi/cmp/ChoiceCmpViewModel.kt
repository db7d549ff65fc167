/*
 * Coordinates consent state for the CMP. Suspend loaders fetch remote data on the IO dispatcher
 * and return it unchanged, and the update methods then push it into the shared TCModel and
 * PortalConfig instances. Those methods filter Google and IAB vendors, apply publisher
 * restrictions, seed default consents and overlay the stored TC, AC and non-IAB values.
 * SharedStorage is read when deciding whether the CMP must be shown, and written to persist
 * versions, hashes and CMP metadata. The vendor filters act on tcModel.gvl through safe calls, so
 * updateTcModel must run before updateGoogleVendorList, or those filters silently do nothing.
 */
package com.inmobi.cmp

import com.inmobi.cmp.core.error.ErrorLogger
import com.inmobi.cmp.core.model.ACString
import com.inmobi.cmp.core.model.GoogleVendorList
import com.inmobi.cmp.core.model.IabApprovedCmpList
import com.inmobi.cmp.core.model.TCModel
import com.inmobi.cmp.core.model.TCString
import com.inmobi.cmp.core.model.encoder.BinaryStringEncoder
import com.inmobi.cmp.core.model.geo.EUCountries
import com.inmobi.cmp.core.model.geo.GeoIP
import com.inmobi.cmp.core.model.gvl.GVL
import com.inmobi.cmp.core.model.gvl.Vendor
import com.inmobi.cmp.core.model.portalconfig.DisplayUI
import com.inmobi.cmp.core.model.portalconfig.PortalConfig
import com.inmobi.cmp.core.model.portalconfig.PrivacyAcceptance
import com.inmobi.cmp.core.model.portalconfig.PrivacyMode
import com.inmobi.cmp.core.util.DateUtil
import com.inmobi.cmp.core.util.getMd5
import com.inmobi.cmp.data.model.ChoiceStyleSheet
import com.inmobi.cmp.data.model.TranslationsText
import com.inmobi.cmp.data.repository.ChoiceStyleSheetRepository
import com.inmobi.cmp.data.repository.CmpRepository
import com.inmobi.cmp.data.repository.GeoIPRepository
import com.inmobi.cmp.data.repository.GoogleVendorsRepository
import com.inmobi.cmp.data.repository.GvlRepository
import com.inmobi.cmp.data.repository.PortalConfigRepository
import com.inmobi.cmp.data.repository.TranslationsTextRepository
import com.inmobi.cmp.data.storage.SharedStorage
import com.inmobi.cmp.data.storage.SharedStorageKeys
import com.inmobi.cmp.model.ChoiceConfig
import com.inmobi.cmp.model.ChoiceError
import com.inmobi.cmp.model.NonIABData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mutates the tcModel and portalConfig it was given in place and never replaces them, so any other
 * holder of those references sees every change made here.
 */
internal class ChoiceCmpViewModel(
    private var storage: SharedStorage,
    val tcModel: TCModel,
    val portalConfig: PortalConfig,
    private val gvlRepository: GvlRepository,
    private val cmpRepository: CmpRepository,
    private val portalConfigRepository: PortalConfigRepository,
    private var translationsTextRepository: TranslationsTextRepository,
    private val geoIPRepository: GeoIPRepository,
    private val googleVendorsRepository: GoogleVendorsRepository,
    private val choiceStyleSheetRepository: ChoiceStyleSheetRepository
) {
    /**
     * Stays null until updateGeoIp is called; setDefaultCCPAPreference returns without writing
     * anything while it is null.
     */
    var geoIP: GeoIP? = null
    var isStarted = false

    /**
     * Replaced by updateGoogleVendorList and then filtered in place by the Google whitelist.
     */
    var googleVendorList = GoogleVendorList()

    /**
     * Within this class it is set only in init, so later writes of POLICY_VERSION by
     * setCmpInfoPreferences do not change what hasTcfChanged compares against.
     */
    var lastPolicyVersion = -1

    /**
     * Empty until updateCmpList is called, so before that isCmpApproved is false and shouldShowCmp
     * can return true on that ground alone.
     */
    private var iabApprovedCmpList = IabApprovedCmpList()

    init {
        // Captures the policy version stored before this instance could overwrite it, so a change
        // made in this session is still detectable.
        lastPolicyVersion = storage.getIntPreference(SharedStorageKeys.POLICY_VERSION)
    }


    //region Get and Set from API

    suspend fun loadGeoIP(): GeoIP = withContext(Dispatchers.IO) {
        // Only fetches the value; the caller has to hand it to updateGeoIp for gdprApplies and the
        // CCPA defaults to use it.
        geoIPRepository.getGeoIP()
    }

    /**
     * Runs on the IO dispatcher and returns the repository result without caching it here.
     */
    suspend fun loadTranslationsText(): TranslationsText {
        return withContext(Dispatchers.IO) {
            translationsTextRepository.getTextTranslations()
        }
    }

    /**
     * Same pattern as the other loaders: an IO-dispatched repository call whose result is not
     * stored in this class.
     */
    suspend fun loadChoiceStyleSheet(): ChoiceStyleSheet = withContext(Dispatchers.IO) {
        choiceStyleSheetRepository.getStyleSheet()
    }

    /**
     * When Google is disabled no request is made, and the empty list, passed to
     * updateGoogleVendorList, sets or unsets no Google consents.
     */
    suspend fun loadGooglePartners(): GoogleVendorList = if (portalConfig.coreConfig.googleEnabled) {
        withContext(Dispatchers.IO) {
            googleVendorsRepository.getGoogleVendorList()
        }
    } else {
        GoogleVendorList()
    }

    /**
     * Leaves the list untouched when the whitelist is empty or its first element is 1, clears it
     * when the first element is -1, and otherwise keeps only matching provider ids. Only the first
     * element is inspected for the special values, so [1, 5] keeps everyone while [5, 9] keeps
     * only providers 5 and 9.
     */
    private fun applyGoogleVendorWhitelistFilter() {
        val googleWhitelist = portalConfig.premiumProperties.googleWhitelist
        if (googleWhitelist.isNotEmpty() && googleWhitelist.first() != 1) {
            if (googleWhitelist.isNotEmpty() && googleWhitelist.first() == -1) {
                googleVendorList.googleVendorsInfoList.clear()
            } else {
                // Builds a new mutable map and assigns it, rather than removing entries from the
                // existing one.
                googleVendorList.googleVendorsInfoList =
                    googleVendorList.googleVendorsInfoList.filter { whitelist ->
                        googleWhitelist.contains(whitelist.value.provider_id)
                    }.toMutableMap()
            }
        }
    }

    suspend fun getGvl(): GVL {
        return withContext(Dispatchers.IO) {
            // Requests the GVL version named in the portal core config.
            gvlRepository.getGvl(portalConfig.coreConfig.gvlVersion)
        }
    }

    /**
     * Order matters: the Google whitelist is applied first, so consents are then set or unset only
     * for providers that remain. After that the IAB vendor filters and publisher restrictions run
     * against tcModel.gvl.
     */
    fun updateGoogleVendorList(googleVendorList: GoogleVendorList) {
        this.googleVendorList = googleVendorList
        applyGoogleVendorWhitelistFilter()

        // Pre-consents for Google partners
        this.googleVendorList.googleVendorsInfoList.values.forEach { google ->
            if (googleConsentsPref.contains(google.provider_id) && hasVendorPurposes(google.mapToVendor().purposes)) {
                tcModel.googleVendorConsents.set(google.provider_id)
            } else {
                tcModel.googleVendorConsents.unset(google.provider_id)
            }
        }

        // Filtering comes before the restrictions, so restrictions are applied only to vendors
        // that survive the blacklist or whitelist.
        applyVendorBlacklistFilter()
        applyPublisherRestrictions()
    }

    fun updateGeoIp(geoIP: GeoIP?) {
        this.geoIP = geoIP
    }

    /**
     * Stores the list that isCmpApproved consults inside shouldShowCmp.
     */
    fun updateCmpList(cmpIab: IabApprovedCmpList) {
        this.iabApprovedCmpList = cmpIab
    }

    /**
     * Only flexible purposes are moved. A purpose in the consent restriction list goes to purposes
     * and a purpose in the LI list goes to legIntPurposes. The LI check runs second, so a flexible
     * purpose 3 listed in both restrictions ends up only in legIntPurposes.
     */
    private fun applyPublisherRestrictions() {
        tcModel.gvl?.apply {
            vendors.forEach { (_, vendor) ->
                vendor.flexiblePurposes.forEach { purposeId ->
                    if (portalConfig.coreConfig.publisherConsentRestrictionIds.contains(purposeId)) {
                        vendor.purposes.add(purposeId)
                        vendor.legIntPurposes.remove(purposeId)
                    }
                    if (portalConfig.coreConfig.publisherLIRestrictionIds.contains(purposeId)) {
                        vendor.legIntPurposes.add(purposeId)
                        vendor.purposes.remove(purposeId)
                    }
                }
            }
        }
    }

    /**
     * Copies five sections into the existing portalConfig object so the shared reference stays
     * valid; fields not listed here keep their old values.
     */
    fun updatePortalConfig(config: PortalConfig) {
        portalConfig.let {
            it.premiumProperties = config.premiumProperties
            it.coreConfig = config.coreConfig
            it.nonIabVendorsInfo = config.nonIabVendorsInfo
            it.coreUiLabels = config.coreUiLabels
            it.premiumUiLabels = config.premiumUiLabels
        }
        tcModel.publisherRestrictions.let {
            // Mirrors the restriction ids into the TC model so they follow the new config, not
            // only the vendor lists changed by applyPublisherRestrictions.
            it.consentRestrictionIds = config.coreConfig.publisherConsentRestrictionIds
            it.liRestrictionIds = config.coreConfig.publisherLIRestrictionIds
        }
        translationsTextRepository.setPortalConfig(config)
        // Persists the Google flag and language for later reads from storage.
        storage.setBooleanPreference(SharedStorageKeys.GOOGLE_ENABLED, config.coreConfig.googleEnabled)
        storage.setStringPreference(SharedStorageKeys.PORTAL_CHOICE_LANG, config.coreConfig.lang_)
    }

    //region Vendor list and consents stuff
    private fun applyVendorBlacklistFilter() {
        // The whitelist is consulted only when the blacklist is empty, so with blacklist [7]
        // vendor 7 is removed and any whitelist is ignored.
        val vendorBlacklist = portalConfig.premiumProperties.vendorBlacklist
        if (vendorBlacklist.isNotEmpty()) {
            tcModel.gvl?.apply {
                vendors = vendors.filter { !vendorBlacklist.contains(it.value.id) }.toMutableMap()
            }
        } else {
            applyVendorWhitelistFilter()
        }
    }

    private fun applyVendorWhitelistFilter() {
        val vendorWhitelist = portalConfig.premiumProperties.vendorWhitelist
        // An empty whitelist keeps every vendor.
        if (vendorWhitelist.isNotEmpty()) {
            tcModel.gvl?.apply {
                vendors = vendors.filter { vendorWhitelist.contains(it.value.id) }.toMutableMap()
            }
        }
    }

    fun updateTcModel(gvl: GVL) {
        tcModel.updateGvl(gvl)
        // Copies the publisher country code after the GVL is set, so the TC model carries the
        // current config value.
        setPublisherCountryCode()
    }

    private fun setGvlVersionPreference() {
        // Writes only when the stored GVL is stale; refreshing the timestamp makes isGvlUpdated
        // true again for vendorListUpdateFreq days.
        if (!isGvlUpdated()) {
            storage.setIntPreference(SharedStorageKeys.VENDOR_LIST_VERSION, vendorListVersion)
            storage.setLongPreference(SharedStorageKeys.VENDOR_LIST_LAST_UPDATED, System.currentTimeMillis())
        }
    }

    private fun setPublisherCountryCode() {
        tcModel.publisherCountryCode = portalConfig.coreConfig.publisherCountryCode
    }

    /**
     * All of these must hold: translations and portal config are cached and GDPR applies. Then any
     * one of these is enough: the CMP is unapproved, the GVL is stale, the option hash changed,
     * the TCF policy changed, or no TC string is stored.
     */
    fun shouldShowCmp(): Boolean {
        return storage.getStringPreference(SharedStorageKeys.TRANSLATIONS_TEXT).isNotEmpty()
            && storage.getStringPreference(SharedStorageKeys.PORTAL_CONFIG).isNotEmpty()
            && gdprApplies()
            && (!isCmpApproved()
            || !isGvlUpdated()
            || !isOptionHashUpdated()
            || hasTcfChanged()
            || storage.getStringPreference(SharedStorageKeys.TC_STRING).isEmpty())
    }

    fun setCmpInfoPreferences() {
        // Runs the hash and version writers first, since both base their decision on the values
        // currently in storage.
        setGvlVersionPreference()
        setOptionHashPreference()
        storage.apply {
            setIntPreference(SharedStorageKeys.CMP_SDK_ID, tcModel.cmpId)
            setIntPreference(SharedStorageKeys.CMP_SDK_VERSION, tcModel.cmpVersion)
            setIntPreference(SharedStorageKeys.POLICY_VERSION, tcModel.policyVersion)
            // Stored as 1 or 0; getNonIABData later reads this stored value instead of recomputing
            // it.
            setIntPreference(SharedStorageKeys.GDPR_APPLIES, if (gdprApplies()) 1 else 0)
            setStringPreference(SharedStorageKeys.PUBLISHER_CC, portalConfig.coreConfig.publisherCountryCode)
            setIntPreference(SharedStorageKeys.PURPOSE_ONE_TREATMENT, if (tcModel.purposeOneTreatment) 1 else 0)
            setIntPreference(SharedStorageKeys.USE_NON_STANDARD_STACKS, if (tcModel.useNonStandardStacks) 1 else 0)
        }
    }

    fun gdprApplies(): Boolean {
        // ALWAYS yields true, IN_EU depends on the geo IP country, and any other displayUi value
        // yields false.
        return when (portalConfig.coreConfig.displayUi) {
            DisplayUI.ALWAYS.value -> true
            DisplayUI.IN_EU.value -> EUCountries.isEUCountry(geoIP?.country)
            else -> false
        }
    }

    fun setDefaultConsentValues() {
        // Defaults are applied first and the stored TC, AC and non-IAB strings are loaded last, so
        // previously saved choices overwrite the defaults.
        setDefaultLegIntConsents()
        setDefaultPartnersConsents()
        setDefaultPurposesConsents()
        setDefaultPurposesLegitimateInterest()
        setDefaultSpecialFeaturesConsents()
        setDefaultNonIabConsents()
        loadTCStringConsents()
        loadACStringConsents()
        loadNonIabConsents()
    }

    private fun setDefaultLegIntConsents() {
        // Gives legitimate interest by default to vendors that declare LI purposes, or that
        // declare only special purposes.
        tcModel.gvl?.vendors?.forEach { (_, vendor) ->
            if (vendor.legIntPurposes.isNotEmpty() || isSpecialPurposesLegInt(vendor)) {
                if (!tcModel.vendorLegitimateInterests.contains(vendor.id)) tcModel.vendorLegitimateInterests.set(vendor.id)
            }
        }
    }

    /**
     * Deleted vendors are skipped, and vendors already present in vendorConsents keep their
     * existing value.
     */
    private fun setDefaultPartnersConsents() {
        tcModel.gvl?.vendors
            ?.filter { vendor -> vendor.value.deletedDate == null }
            ?.forEach { (_, vendor) ->
                if (!tcModel.vendorConsents.contains(vendor.id)) tcModel.vendorConsents.unset(vendor.id)
            }
    }

    private fun setDefaultPurposesConsents() {
        // Collects the union of purposes used by IAB and non-IAB vendors, then keeps those also in
        // vendorPurposeIds. With vendors using {1, 2, 4} and config {1, 4, 7}, only purposes 1 and
        // 4 are touched.
        val purposeIds = mutableSetOf<Int>()
        tcModel.gvl?.vendors?.forEach { (_, vendor) ->
            purposeIds.addAll(vendor.purposes)
        }

        portalConfig.nonIabVendorsInfo.nonIabVendorList.forEach { nonIabVendor ->
            purposeIds.addAll(nonIabVendor.nonIabPurposeConsentIds)
        }


        tcModel.gvl?.purposes
            ?.filter { purposeIds.contains(it.value.id) }
            ?.filter { portalConfig.coreConfig.vendorPurposeIds.contains(it.value.id) }
            ?.forEach { (_, purpose) ->
                if (!tcModel.purposeConsents.contains(purpose.id)) tcModel.purposeConsents.unset(purpose.id)
            }
    }

    /**
     * Enables by default the legitimate interest of the purposes configured in the portal.
     */
    private fun setDefaultPurposesLegitimateInterest() {
        // Purposes already present in purposeLegitimateInterests are left unchanged.
        tcModel.gvl?.purposes
            ?.filter { portalConfig.coreConfig.vendorPurposeLegitimateInterestIds.contains(it.value.id) }
            ?.forEach { (_, purpose) ->
                if (!tcModel.purposeLegitimateInterests.contains(purpose.id)) tcModel.purposeLegitimateInterests.set(purpose.id)
            }
    }

    private fun setDefaultSpecialFeaturesConsents() {
        // Same intersection as the purposes: a special feature must be used by some vendor and
        // also be configured in vendorSpecialFeaturesIds.
        val specialFeatureIds = mutableSetOf<Int>()
        tcModel.gvl?.vendors?.forEach { (_, vendor) ->
            specialFeatureIds.addAll(vendor.specialFeatures)
        }

        tcModel.gvl?.specialFeatures
            ?.filter { specialFeatureIds.contains(it.value.id) }
            ?.filter { portalConfig.coreConfig.vendorSpecialFeaturesIds.contains(it.value.id) }
            ?.forEach { (_, sp) ->
                if (!tcModel.specialFeatureOptions.contains(sp.id)) tcModel.specialFeatureOptions.unset(sp.id)
            }
    }

    private fun setDefaultNonIabConsents() {
        // Consent is unset only when a consent purpose is among the configured vendor purposes,
        // while LI is set whenever the vendor declares any LI purpose.
        portalConfig.nonIabVendorsInfo.nonIabVendorList.forEach { nonIabVendor ->
            if (hasVendorPurposes(nonIabVendor.nonIabPurposeConsentIds.toSet())) {
                tcModel.nonIabVendorConsents.unset(nonIabVendor.vendorId)
            }
            if (nonIabVendor.nonIabPurposeLegitimateInterestIds.isNotEmpty()) {
                tcModel.nonIabVendorLegitimateInterests.set(nonIabVendor.vendorId)
            }
        }
    }

    /**
     * Loads encoded TC string value in the TC Model: Purpose Consents, Purpose Leg Int, Special Feature Opt In, Vendor Consents, Vendor Leg Int
     */
    private fun loadTCStringConsents() {
        val tcString = storage.getStringPreference(SharedStorageKeys.TC_STRING)
        if (tcString.isNotEmpty()) {
            // Purpose consents and special feature options are set on top of current values
            // without clearing. Purpose LI and both vendor vectors are cleared first, so only the
            // stored values remain in them.
            val tcStringModel = TCString.decode(tcString)
            tcModel.purposeConsents.set(tcStringModel.purposeConsents)
            tcModel.purposeLegitimateInterests.apply {
                unsetAllOwnedItems()
                set(tcStringModel.purposeLegitimateInterests)
            }
            tcModel.specialFeatureOptions.set(tcStringModel.specialFeatureOptions)
            tcModel.vendorConsents.apply {
                unsetAllOwnedItems()
                setOwnedItems(tcStringModel.vendorConsents)
            }
            tcModel.vendorLegitimateInterests.apply {
                unsetAllOwnedItems()
                setOwnedItems(tcStringModel.vendorLegitimateInterests)
            }
        }
    }

    /**
     * Loads encoded AC string value in the TC Model: Vendor Consents
     */
    private fun loadACStringConsents() {
        val acString = storage.getStringPreference(SharedStorageKeys.ADDTL_CONSENT)
        if (acString.isNotEmpty()) {
            // Each decoded id is set as a Google consent, adding to whatever
            // updateGoogleVendorList already set.
            val acStringModel = ACString.decode(acString)
            acStringModel.forEach { intValue ->
                tcModel.googleVendorConsents.set(intValue)
            }
        }
    }

    /**
     * Loads encoded Non Iab value in the TC Model: NON IAB Vendor Consents, Non IAB Vendor LegInt
     */
    private fun loadNonIabConsents() {
        // Only the consents key gates this block; the legitimate-interest vector is read from its
        // own key without a separate emptiness check.
        if (storage.getStringPreference(SharedStorageKeys.NON_IAB_VENDOR_CONSENTS).isNotEmpty()) {
            tcModel.nonIabVendorConsents.setOwnedItems(BinaryStringEncoder.getVector(storage.getStringPreference(SharedStorageKeys.NON_IAB_VENDOR_CONSENTS)))
            tcModel.nonIabVendorLegitimateInterests.setOwnedItems(BinaryStringEncoder.getVector(storage.getStringPreference(SharedStorageKeys.NON_IAB_VENDOR_LEG_INTERESTS)))
        }
    }

    /**
     * Check if CMP is in the list of IAB approved CMP list
     */
    private fun isCmpApproved(): Boolean = iabApprovedCmpList.cmpInfoMap.containsKey(tcModel.cmpId.toString())

    /**
     * True when the stored GVL is still within the update interval or is not older than the current vendor list version.
     */
    private fun isGvlUpdated(): Boolean {
        // Either condition is enough. With a last update 3 days ago and a frequency of 7, the
        // result is true whatever the version. With 10 days, stored version 40 and current version
        // 41, both conditions fail and the GVL is stale.
        val timeMillis = DateUtil.getDaysDifference(storage.getLongPreference(SharedStorageKeys.VENDOR_LIST_LAST_UPDATED), System.currentTimeMillis()) < portalConfig.coreConfig.vendorListUpdateFreq
        val versionMillis = vendorListVersion <= storage.getIntPreference(SharedStorageKeys.VENDOR_LIST_VERSION)
        return timeMillis || versionMillis
    }

    /**
     * True when the stored option hash matches the non IAB consent hash plus the current portal config hash.
     */
    private fun isOptionHashUpdated(): Boolean = storage.getStringPreference(SharedStorageKeys.NON_IAB_VENDOR_CONSENT_HASH) + generatePortalConfigHash() == storage.getStringPreference(SharedStorageKeys.OPTION_HASH)

    /**
     * Acts only on a mismatch. The non-IAB consent hash is created only if none is stored, and
     * OPTION_HASH is rebuilt from the same two parts that isOptionHashUpdated compares, so the
     * next check matches.
     */
    private fun setOptionHashPreference() {
        if (!isOptionHashUpdated()) {
            if (storage.getStringPreference(SharedStorageKeys.NON_IAB_VENDOR_CONSENT_HASH) == "") {
                storage.setStringPreference(SharedStorageKeys.NON_IAB_VENDOR_CONSENT_HASH, tcModel.nonIabVendorConsents.toString().getMd5())
            }

            storage.setStringPreference(SharedStorageKeys.PORTAL_CONFIG_HASH, generatePortalConfigHash())
            storage.setStringPreference(
                SharedStorageKeys.OPTION_HASH,
                storage.getStringPreference(SharedStorageKeys.NON_IAB_VENDOR_CONSENT_HASH) + generatePortalConfigHash()
            )
            storage.setStringPreference(SharedStorageKeys.PORTAL_NON_HASH, portalConfig.coreConfig.publisherFeaturesIds.toString())
        }
    }

    /**
     * Concatenates the non-IAB vendors hash with the text forms of the stacks and publisher id
     * lists and takes the MD5. Any change to those text forms changes the option hash and causes
     * the CMP to be shown again.
     */
    private fun generatePortalConfigHash(): String {
        val stacks = portalConfig.coreConfig.stacks
        val features = portalConfig.coreConfig.publisherFeaturesIds
        val specialFeatures = portalConfig.coreConfig.publisherSpecialFeaturesIds
        val specialPurposes = portalConfig.coreConfig.publisherSpecialPurposesIds
        val publisherPurposeIds = portalConfig.coreConfig.publisherPurposeIds
        val publisherPurposeLIIds = portalConfig.coreConfig.publisherPurposeLegitimateInterestIds
        return (portalConfig.nonIabVendorsInfo.nonIabVendorsHash + stacks + features + specialFeatures + specialPurposes + publisherPurposeIds + publisherPurposeLIIds).getMd5()
    }

    /**
     * True if at least one given purpose is a configured vendor purpose; an empty set yields
     * false.
     */
    private fun hasVendorPurposes(vendorPurposes: Set<Int>): Boolean {
        val purposeIds = portalConfig.coreConfig.vendorPurposeIds
        return vendorPurposes.any { purposeIds.contains(it) }
    }

    /**
     * Runs only when no privacy string is stored and USP mode is enabled, so an existing value is
     * never overwritten.
     */
    fun setDefaultCCPAPreference() {
        val coreConfig = portalConfig.coreConfig
        if (storage.getStringPreference(SharedStorageKeys.PRIVACY_STRING).isEmpty()) {
            if (coreConfig.privacyMode.contains(PrivacyMode.USP.value)) {
                // Compares the first two characters of the country, then of the region,
                // uppercased; a region of "ca" matches "CA". A value shorter than two characters
                // throws, which is logged, and nothing is written.
                val inJurisdiction = try {
                    val geo = this.geoIP ?: return
                    // Country, then US state
                    coreConfig.uspJurisdiction.contains(geo.country.substring(0, 2).uppercase())
                        || coreConfig.uspJurisdiction.contains(geo.region.substring(0, 2).uppercase())
                } catch (e: StringIndexOutOfBoundsException) {
                    ErrorLogger.log(ChoiceError.GEO_IP_UNEXPECTED_ERROR)
                    return
                }

                if (inJurisdiction) {
                    // Within the jurisdiction, the default records sale opt-out as NO and takes
                    // the LSPA value from the config.
                    storage.setUSPrivacyPreference(
                        optOutSale = PrivacyAcceptance.NO,
                        lspact = PrivacyAcceptance.fromValue(coreConfig.uspLspact)
                    )
                }
            }
        }
    }

    /**
     * With a null vendorIds every non-IAB consent is returned; otherwise the consent map is
     * filtered to the given keys.
     */
    fun getNonIABData(vendorIds: Set<Int>? = null): NonIABData {
        val gdprApplies = storage.getIntPreference(SharedStorageKeys.GDPR_APPLIES) == 1
        val consentString = storage.getStringPreference(SharedStorageKeys.NON_IAB_CONSENT_ENCODED)
        var vendorConsents = tcModel.nonIabVendorConsents.map
        vendorIds?.let {
            vendorConsents = vendorConsents.filter { vendorConsent ->
                vendorIds.contains(vendorConsent.key)
            }
        }
        // The two middle flags are always passed as false.
        return NonIABData(gdprApplies, false, false, consentString, vendorConsents)
    }

    /**
     * True only for a vendor with no consent purposes and no LI purposes but at least one special
     * purpose.
     */
    private fun isSpecialPurposesLegInt(vendor: Vendor): Boolean =
        vendor.purposes.isEmpty()
            && vendor.legIntPurposes.isEmpty()
            && vendor.specialPurposes.isNotEmpty()

    /**
     * True when the stored policy version differs from the current tcf policy version.
     */
    fun hasTcfChanged() = lastPolicyVersion != tcfPolicyVersion

    /**
     * A getter with no cache, so each access decodes the AC string currently in storage.
     */
    private val googleConsentsPref get() = ACString.decode(storage.getStringPreference(SharedStorageKeys.ADDTL_CONSENT))

    /**
     * Builds a new ChoiceConfig from the stored portal config string on every access.
     */
    val choiceConfig: ChoiceConfig get() = ChoiceConfig(storage.getStringPreference(SharedStorageKeys.PORTAL_CONFIG))

    /**
     * Get the value for tcf policy version. If gvl is set: tcfPolicyVersion, otherwise: previous installed tcf policy version
     */
    val tcfPolicyVersion: Int
        get() = tcModel.gvl?.tcfPolicyVersion ?: storage.getIntPreference(SharedStorageKeys.TCF_POLICY_VERSION)

    /**
     * Get the vendor list version. If gvl is set: get vendorListVersion else: previous stored vendor list version
     */
    val vendorListVersion
        get() = tcModel.gvl?.vendorListVersion ?: storage.getIntPreference(SharedStorageKeys.VENDOR_LIST_VERSION)

    /**
     * Returns the list only; updateCmpList must be called for shouldShowCmp to see it.
     */
    suspend fun getCmpList(): IabApprovedCmpList = withContext(Dispatchers.IO) {
        cmpRepository.getCmpList()
    }

    /**
     * Returns the fetched config without applying it; updatePortalConfig copies it into the shared
     * instance.
     */
    suspend fun getPortalConfig(): PortalConfig = withContext(Dispatchers.IO) {
        portalConfigRepository.getPortalConfig()
    }

    //endregion
}
