/*
 * Privacy dialog type that adds nothing to the library's IDialog contract.
 */
package app.privacy.api

import com.bytedance.upc.IDialog

interface PrivacyDialog : IDialog
