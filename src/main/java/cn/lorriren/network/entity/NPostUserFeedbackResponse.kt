/*
 * Extends NGenericResponse0 without adding any field or method.
 */
package cn.lorriren.network.entity

class NPostUserFeedbackResponse : NGenericResponse0()
