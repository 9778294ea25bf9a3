/*
 * Gives NGenericResponse1 the type argument NFeedbackResult and adds nothing else.
 */
package cn.lorriren.network.entity

class NGetUserFeedbackResponse : NGenericResponse1<NFeedbackResult>()
