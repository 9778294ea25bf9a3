/*
 * Privacy service type that only extends the library's IPrivacy contract.
 */
package app.privacy.api

import com.bytedance.upc.IPrivacy

interface PrivacyService : IPrivacy
