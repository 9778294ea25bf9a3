/*
 * Holds the mission-center screen state: check-in status, the ordered list of mission tabs and a
 * points value, each exposed as LiveData. refreshMissions blocks its caller while task cards and
 * the user profile load on the shared executor, then rebuilds the tab set in the fixed order
 * newbie, daily, VIP benefits and posts a copy of it. loadCheckInStatus runs a check-in off the
 * main thread and, when it succeeds but the fetched info no longer allows checking in, clears the
 * stored check-in info and fetches it again. The companion holds push-setting helpers and a shared
 * subject that carries refreshed reward counts.
 */
package app.mission.vm

import androidx.lifecycle.ViewModel
import account.entity.UserProfileManager
import s.b.model.CheckInStatus
import app.api.feedback.CheckInUseCase
import app.api.feedback.CheckInUseCase2
import app.space.di.ServiceLocator
import app.mission.model.MissionCard
import app.mission.ui.MissionCardType
import app.mission.ui.MissionTab
import app.mission.ui.MissionVipModel
import tc.lorriren.R
import app.network.api.ApiCall.HttpMethod
import app.network.api.OpenApiService
import app.util2.CommonUtils
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import app.prefs2.SettingsStore
import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.network.entity.NCheckInPushRequest
import cn.lorriren.network.entity.NGenericResponse1
import cn.lorriren.user.domain.entity.Profile
import androidx.lifecycle.MutableLiveData
import java.util.Collections
import java.util.TreeSet

class MissionCenterViewModel : ViewModel() {
    val missionUseCase = ServiceLocator.get().getArchives()

    val checkInStatusLiveData = MutableLiveData<CheckInStatus>()

    /**
     * 任务组，空任务组不保存
     */
    private val pendingMissions: MutableSet<MissionTab>
    /**
     * Receives a copy of pendingMissions, so later changes to the set do not reach posted lists.
     */
    val missionGroups = MutableLiveData<List<MissionTab>>()
    val pointsTotal = MutableLiveData<Int>()
    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    init {
        // The comparator orders tabs by their position in missionTypes, so two tabs of the same
        // type compare equal: contains and remove match any stored tab of that type whatever its
        // cards, and the set holds at most one tab per type. Each single call on the set is
        // synchronized.
        pendingMissions = Collections.synchronizedSet(
            TreeSet<MissionTab>
            { m1, m2 -> compareByType(m1, m2) })
    }

    /**
     * Must run off the main thread. It clears the stored checkInInfo and then fetches it again;
     * errors from the clear or the fetch are logged, not thrown.
     */
    fun resetCheckIn() {
        CommonUtils.assertNotMainThread()
        try {
            SettingsStore.getInstance().checkInInfo = null
            fetchCheckInInfo()
        } catch (err: Throwable) {
            Logger2.errorReport(TAG, err)
        }
    }

    private fun fetchCheckInInfo(): CheckInInfo {
        CommonUtils.assertNotMainThread()
        return CheckInUseCase().getCheckInInfo()
    }

    /**
     * The value 0 is only a trigger; the map body runs on the shared executor, and the result is
     * delivered on the main thread.
     */
    fun loadCheckInStatus() {
        disposables.add(
            io.reactivex.Observable.just(0)
            .subscribeOn(ExecutorHolder.getExecutor())
            .map {
                CommonUtils.assertNotMainThread()
                val useCase = CheckInUseCase2()
                val checkInStatus = useCase.checkIn()
                try {
                    // A failure in this follow-up fetch is logged and does not discard the
                    // check-in result, which is still posted.
                    if (checkInStatus.success && !fetchCheckInInfo().canCheckin) {
                        resetCheckIn()
                    }
                } catch (err: Throwable) {
                    Logger2.errorReport(TAG, err)
                }
                return@map checkInStatus
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    checkInStatusLiveData.postValue(it)
                },
                {
                    // An error from checkIn itself ends the stream with only a log, leaving
                    // checkInStatusLiveData unchanged.
                    Logger2.errorMsg(TAG, it.toString())
                }
            )
        )
    }

    /**
     * Blocks the calling thread until the executor returns both the task list and the profile.
     */
    fun refreshMissions() {
        /*
        获取数据 MissionUseCase
         */
        var list: List<MissionCard>? =
            try {
                io.reactivex.Observable.fromCallable { missionUseCase.getTaskList() }
                    .subscribeOn(ExecutorHolder.getExecutor()).blockingFirst()
            } catch (e: Exception) {
                Logger2.errorReport("MissionUseCase", e)
                // A failed task-list load becomes an empty list, which removes the daily tab and,
                // for users past the registration cutoff, the newbie tab.
                null
            }
        if (list == null) {
            list = emptyList()
        }
        // Type 0 cards are newbie missions and type 1 cards are daily missions; cards of any other
        // type are dropped.
        val newbieMissions = list.filter { i -> i.type == 0 }
        val dailyMissions = list.filter { i -> i.type == 1 }

        val result = io.reactivex.Observable.fromCallable {
            currentProfile()
        }.map {
            buildVipBenefits(it)
        }.subscribeOn(ExecutorHolder.getExecutor()).blockingFirst()!!
        val vipBenefits = result.first
        // The second element of buildVipBenefits' triple is profile.vipLevel, so this value,
        // posted to pointsTotal, is the VIP level.
        val totalPoints = result.second
        val timestamp = result.third
        // 仅对在该时刻之后注册的用户展示新手任务
        if(timestamp > 1655654400000L){
            /* 新手任务 */
            if (newbieMissions.isEmpty()) {
                // Because tabs compare by type only, this empty tab is enough to find and remove
                // whatever newbie tab is stored. Below the cutoff the newbie tab is left as it
                // was.
                val newbieMissionTab = MissionTab(MissionCardType.MISSION_NEWBIE, newbieMissions)
                if (pendingMissions.contains(newbieMissionTab)) {
                    pendingMissions.remove(newbieMissionTab)
                }
            } else {
                addPendingMission(MissionTab(MissionCardType.MISSION_NEWBIE, newbieMissions))
            }
        }
        /* 日常任务 */
        if (dailyMissions.isEmpty()) {
            val dailyMissionTab = MissionTab(MissionCardType.MISSION_DAILY, dailyMissions)
            if (pendingMissions.contains(dailyMissionTab)) {
                pendingMissions.remove(dailyMissionTab)
            }
        } else {
            addPendingMission(MissionTab(MissionCardType.MISSION_DAILY, dailyMissions))
        }
        // The list is empty only for vipLevel 2, and then the VIP tab is removed.
        if (vipBenefits.isEmpty()) {
            val interestsTab = MissionTab(MissionCardType.VIP_RIGHTS_AND_INTERESTS, vipBenefits)
            if (pendingMissions.contains(interestsTab)) {
                pendingMissions.remove(interestsTab)
            }
        } else {
            addPendingMission(MissionTab(MissionCardType.VIP_RIGHTS_AND_INTERESTS, vipBenefits))
        }
        /* post out */
        missionGroups.postValue(ArrayList(pendingMissions))
        pointsTotal.postValue(totalPoints)
    }

    /**
     * Removing first is needed because TreeSet.add keeps the existing element when an equal one is
     * present; without it, a tab with stale cards would stay in the set.
     */
    private fun addPendingMission(m: MissionTab) {
        if (pendingMissions.contains(m)) {
            pendingMissions.remove(m)
        }
        pendingMissions.add(m)
    }

    /**
     * Disposes a pending check-in subscription so its result is not delivered once the view model
     * is cleared.
     */
    override fun onCleared() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "MissionCenterViewModel"

        /**
         * A type missing from missionTypes gets index -1 and sorts before every listed type, and
         * all such types compare equal to one another.
         */
        private fun compareByType(left: MissionTab, right: MissionTab): Int =
            missionTypes.indexOf(left.tabType).compareTo(missionTypes.indexOf(right.tabType))

        val missionTypes = listOf(
            MissionCardType.MISSION_NEWBIE,
            MissionCardType.MISSION_DAILY,
            MissionCardType.VIP_RIGHTS_AND_INTERESTS
        )

        /**
         * Shared by all instances; triggerRefreshSummary pushes the obtained-rewards count here,
         * and a PublishSubject delivers only to subscribers present at the moment of emission.
         */
        val summaryRefreshSubject = io.reactivex.subjects.PublishSubject.create<Long>()

        /**
         * Throws when the space locator returns null, before any profile is read.
         */
        private fun currentProfile(): Profile {
            if (ServiceLocator.mySpace() == null) {
                throw NullPointerException()
            }
            return UserProfileManager.getProfile()
        }

        /**
         * 返回 Triple(可开通的会员权益展示信息, 会员等级, 注册时间)
         */
        private fun buildVipBenefits(profile: Profile): Triple<List<MissionVipModel>, Int, Long> {
            val vipBenefits = ArrayList<MissionVipModel>()
            // vipLevel 1 lists the intermediate and advanced tiers, 2 lists nothing, 3 lists only
            // advanced, and any other value, such as 0, lists all three tiers.
            when(profile.vipLevel) {
                1 -> {
                    vipBenefits.add(
                        MissionVipModel(
                            R.drawable.bg_intermediate_vip,
                            "成为中级会员",
                            3,
                            1
                        )
                    )
                    vipBenefits.add(
                        MissionVipModel(
                            R.drawable.bg_advance_vip,
                            "成为高级会员",
                            4,
                            2
                        )
                    )
                }
                2 -> { }
                3 -> {
                    vipBenefits.add(
                        MissionVipModel(
                            R.drawable.bg_advance_vip,
                            "成为高级会员",
                            4,
                            2
                        )
                    )
                }
                else -> {
                    vipBenefits.add(
                        MissionVipModel(
                            R.drawable.bg_normal_vip,
                            "成为初级会员",
                            2,
                            0
                        )
                    )
                    vipBenefits.add(
                        MissionVipModel(
                            R.drawable.bg_intermediate_vip,
                            "成为中级会员",
                            3,
                            1
                        )
                    )
                    vipBenefits.add(
                        MissionVipModel(
                            R.drawable.bg_advance_vip,
                            "成为高级会员",
                            4,
                            2
                        )
                    )
                }
            }
            return Triple(vipBenefits.toList(), profile.vipLevel, profile.createdAt)
        }

        /**
         * Success and error callbacks for the push-setting request; both only write a debug log.
         */
        fun logPushEnableSuccess(unit: Unit){
            Logger2.debug(TAG,"handlePushEnableEvent.success:")
        }

        fun logPushEnableError(err: Throwable){
            Logger2.debug(TAG, "handlePushEnableEvent.err:$err")
        }

        /**
         * The Int argument is not used.
         */
        fun fetchCheckInInfoOnLoad(viewModel: MissionCenterViewModel, it: Int): CheckInInfo {
            return viewModel.fetchCheckInInfo()
        }

        /**
         * Must run off the main thread. It builds a POST carrying the enabled flag and hands it to
         * CommonUtils.execute; viewModel and it are not used.
         */
        fun sendCheckInPush(
            viewModel: MissionCenterViewModel,
            enabled: Boolean,
            it: Int
        ) {
            CommonUtils.assertNotMainThread()
            val api = OpenApiService.getInstanceDefault()
            val request = NCheckInPushRequest(enabled)
            val builder = api.client.newRequest()
            builder.method = HttpMethod.POST
            builder.path("/sf/\${sourceFrom}/v4/CheckInPush")
            builder.body(request)
            CommonUtils.execute(builder.build(NGenericResponse1::class.java))
        }

        /**
         * Delegates to resetCheckIn; the Unit argument is not used.
         */
        fun resetAfterCheckIn(viewModel: MissionCenterViewModel, it: Unit) {
            viewModel.resetCheckIn()
        }

    }
}
