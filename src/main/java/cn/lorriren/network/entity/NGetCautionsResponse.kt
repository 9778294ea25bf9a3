/*
 * Reply for the caution list, typing the NGenericResponse1 payload as a list of NCaution.
 */
package cn.lorriren.network.entity

class NGetCautionsResponse: NGenericResponse1<List<NCaution>>()
