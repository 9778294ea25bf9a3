/*
 * The reply whose data is the root NCommonFeedback node of the questions tree.
 */
package cn.lorriren.network.entity

class NGetCommonFeedbackResponse : NGenericResponse1<NCommonFeedback>()
