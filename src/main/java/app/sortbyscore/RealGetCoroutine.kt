/*
 * Fetches spaces through the view model's repository and posts them to its LiveData, printing
 * failures.
 */
package app.sortbyscore

class RealGetCoroutine(val vm: SortByScoreViewModel) {
    suspend fun load() {
        try {
            val list = vm.assetRepository.getSpaces()
            vm.resultLiveData.postValue(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
