/*
 * Carries a chosen index; being a data class, two results with equal indexes are equal.
 */
package kr.co.ixtevio.ebsutils.camera

data class AlertDialogIndexResult(val index: Int) : AlertDialogResult
