/*
 * Shows the signed-in user's avatar, nickname and a line made of the space title plus account id,
 * and lets the user change the nickname through an input dialog or the avatar through an asset
 * picker. onActivityCreated creates the view model, binds views and click handlers, and observes
 * auditInfo. Each emission redraws the profile, preferring values pending audit over the stored
 * profile, and sets two lock flags that block further edits of a field while it is being audited.
 * onResume and pull-down refresh both call observeAuditInfo, which feeds that observer. Edits go
 * through ProfileRepository callbacks bridged into BehaviorSubjects, and each success calls
 * refreshProfileInfo again.
 */
package app.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import account.entity.UserProfileManager
import account.repository.ProfileRepository
import androidx.lifecycle.ViewModelProvider
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic
import app.util2.CommonUtils
import app.coroutine.CoroutineHelper
import app.error.AccountException
import app.events.Monitor
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2
import app.util3.StoragePaths
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File
import tc.lorriren.R

class MyProfileFragment : AbsFragment(), BGARefreshLayout.BGARefreshLayoutDelegate {

    private var auditAvatarText: TextView? = null
    private var auditNicknameText: TextView? = null
    private var avatarView: RoundedImageView? = null
    private var nickNameText: TextView? = null
    private var phoneText: TextView? = null
    private var nickNameItem: RelativeLayout? = null
    private var avatarItem: RelativeLayout? = null
    private lateinit var viewModel: AccountBindViewModel
    private lateinit var refreshLayout: BGARefreshLayout

    /**
     * Pull-down refresh only re-requests audit info; the spinner stops when the auditInfo observer
     * calls endRefreshing, so it keeps spinning until an emission arrives.
     */
    override fun onBGARefreshLayoutBeginRefreshing(pullToRefreshLayout: BGARefreshLayout?) {
        viewModel.observeAuditInfo()
    }

    /**
     * No load-more work is started; the method only returns true.
     */
    override fun onBGARefreshLayoutBeginLoadingMore(pullToRefreshLayout: BGARefreshLayout?): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int = R.layout.my_profile_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model must be set here before onResume calls refreshProfileInfo, which reads
        // the lateinit field.
        viewModel = ViewModelProvider(this, spaceStore).get(AccountBindViewModel::class.java)

        // If there is no content view, nothing is bound and no observer is registered.
        view?.let { view ->
            viewModel.auditInfo.observe(viewLifecycleOwner) {
                // A value pending audit wins over the stored profile: with newValueName "new" and
                // stored name "old" the screen shows "new", while a null newValueName falls back
                // to "old", or to an empty string if that is null too.
                val avatar = it.newValueAvatar
                    ?: UserProfileManager.getProfile().avatarUrl.orEmpty()
                val nickname = it.newValueName
                    ?: UserProfileManager.getProfile().name.orEmpty()
                showProfile(
                    avatar, nickname, viewModel.getSpaceTitle() + " " + viewModel.getAccountId()
                )
                // A field is locked only when its own audit entry exists and isAuditing is exactly
                // true; a null isAuditing counts as not auditing and unlocks the field.
                if (it.auditInfoAvatar != null && it.isAuditing == true) {
                    auditAvatarText?.visibility = View.VISIBLE
                    avatarLocked = true
                } else {
                    auditAvatarText?.visibility = View.GONE
                    avatarLocked = false
                }

                // The nickname lock is computed on its own, so one field can be locked while the
                // other stays editable.
                if (it.auditInfoName != null && it.isAuditing == true) {
                    auditNicknameText?.visibility = View.VISIBLE
                    nickNameLocked = true
                } else {
                    auditNicknameText?.visibility = View.GONE
                    nickNameLocked = false
                }

                // Stop the pull-to-refresh animation once new data has arrived
                refreshLayout.endRefreshing()
            }

            // The observer is registered above these lookups, but LiveData delivers only once the
            // lifecycle owner is started, so these views and refreshLayout are assigned before it
            // first runs.
            auditAvatarText = view.findViewById(R.id.audit_avatar)
            auditNicknameText = view.findViewById(R.id.audit_nickname)
            avatarView = view.findViewById(R.id.avatar)
            nickNameText = view.findViewById(R.id.tv_nick_name)
            phoneText = view.findViewById(R.id.tv_phone)
            nickNameItem = view.findViewById(R.id.nick_name_item)
            avatarItem = view.findViewById(R.id.rl_avatar_item)

            val profile = UserProfileManager.getProfile()
            // An invalid profile shows a toast and finishes the host activity, and neither click
            // handler is set.
            if (profile.isInValid) {
                CommonUtils.showToastText(context, "个人信息失效")
                activity?.finish()
            } else {
                Logger2.info("MyProfileFragment", "avatarUrl: ${UserProfileManager.getProfile().avatarUrl}")

                nickNameItem?.setOnClickListener { _ ->
                    if (nickNameLocked) {
                        CommonUtils.showToastText(context, "审核通过后才能再次修改")
                        return@setOnClickListener
                    }

                    Monitor.logGroup06("setNickname")

                    // The entered text reaches updateNickname through the input callback; the
                    // positive and negative button handlers do nothing themselves.
                    val dialog = StandardDialog.Builder(requireContext())
                        .setTitle("修改昵称")
                        .setInput(hint = "请输入新昵称", inputType = 1) { _, result ->
                            updateNickname(result)
                        }
                        .setPositiveButton("确定") { dialog, which ->
                        }
                        .setNegativeButton("取消") { dialog, which ->
                        }
                        .create()
                    CommonUtils.showDialogSafe(dialog)
                }

                avatarItem?.setOnClickListener { _ ->
                    if (avatarLocked) {
                        CommonUtils.showToastText(context, "审核通过后才能再次修改")
                        return@setOnClickListener
                    }

                    Monitor.logGroup06("setAvatar")
                    Monitor.logGroup29("enter", "2", "")

                    // If no delegate is set, the click only logs and does nothing else.
                    SpaceNavigatorProxy.delegate?.openPick(
                        spaceContext,
                        requireContext(),
                        JsonPolymorphic.EmptyTypeG(),
                        1, 0,
                        object : AssetListCallback() {
                            override fun onResult(assetEntries: MutableList<AssetEntry>) {
                                CoroutineHelper.launch {
                                    // An empty pick result skips the upload.
                                    if (assetEntries.isNotEmpty()) {
                                        val assetEntry = assetEntries[0]
                                        // Stops if context is null, for example after the fragment
                                        // is detached.
                                        val context = context ?: return@launch
                                        // A local file is used as it is and a cloud-only entry is
                                        // downloaded first. Otherwise the path is empty, and
                                        // downloadAvatar also returns an empty path on failure. An
                                        // empty path is still passed on to uploadAvatar.
                                        val avatarPath = when {
                                            assetEntry.hasLocal() -> assetEntry.resourcePath!!
                                            // downloadAvatar blocks the calling thread until the
                                            // download finishes or fails.
                                            assetEntry.hasCloudId() -> downloadAvatar(context, assetEntry)
                                            else -> ""
                                        }

                                        Logger2.debug("MyProfileFragment", "avatarPath: $avatarPath")

                                        uploadAvatar(avatarPath)
                                    }
                                }
                            }
                        },
                        true
                    )
                }
            }
        }

        view?.let { view ->
            refreshLayout = view.findViewById(R.id.refresh_layout)
            // Registers this fragment so that a pull-down calls onBGARefreshLayoutBeginRefreshing.
            refreshLayout.setDelegate(this)
            val refreshViewHolder = BGANormalRefreshViewHolder(context, false)
            // The same text is set for all three refresh states.
            refreshViewHolder.setPullDownRefreshText("刷新中")
            refreshViewHolder.setReleaseRefreshText("刷新中")
            refreshViewHolder.setRefreshingText("刷新中")
            refreshLayout.setRefreshViewHolder(refreshViewHolder)
        }
    }

    /**
     * Written only by the auditInfo observer and read by the click listeners; both flags stay
     * false (unlocked) until the first emission.
     */
    private var avatarLocked: Boolean = false
    private var nickNameLocked: Boolean = false

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the picker or any other screen reloads the
        // profile and queries audit info again.
        refreshProfileInfo()
    }

    private fun refreshProfileInfo() {
        // Shows the stored profile at once; the auditInfo observer may then replace it with
        // pending values.
        showProfile(
            UserProfileManager.getProfile().avatarUrl.orEmpty(),
            UserProfileManager.getProfile().name.orEmpty(),
            viewModel.getSpaceTitle() + " " + viewModel.getAccountId()
        )
        viewModel.observeAuditInfo()
    }

    /**
     * Both callers pass the space title and account id as the phone argument.
     */
    private fun showProfile(avatar: String, nickName: String, phone: String) {
        ImageLoader2.load(
            context,
            avatar,
            ImageLoader2.with().placeholder(ImageLoader2.PLACEHOLDER)
                .error(ImageLoader2.ERROR),
            avatarView
        )
        nickNameText?.text = nickName
        phoneText?.text = phone
    }

    private fun updateNickname(nickname: CharSequence) {
        // A new BehaviorSubject bridges the repository callback into Rx; the toast and refresh run
        // only when UpdateCallback pushes to it.
        val profileRepository = ServiceLocator.storageSpaceComponent(spaceContext).profileRepository()
        val name = nickname.toString()
        val subject = io.reactivex.subjects.BehaviorSubject.create<String>()
        // The request starts before the subscription; a BehaviorSubject replays its latest value
        // or error, so a result delivered before subscribe is not lost.
        profileRepository.api.updateProfile(linkedMapOf("name" to name), ProfileRepository.UpdateCallback(subject))
        // The subscription is held in disposables.
        disposables.add(subject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({ _: String ->
            CommonUtils.showToastText(context, "已提交审核")
            refreshProfileInfo()
        }, { error: Throwable ->
            if (error is AccountException) {
                CommonUtils.showToastText(context, error.humanMsg.toString())
            } else {
                CommonUtils.showToastText(context, "修改失败")
            }
        }))
    }

    private fun downloadAvatar(context: Context, assetEntry: AssetEntry): String {
        // Asks Glide to download the asset at 1080x1080 through its AssetEntry model.
        val glideEntry = AssetEntryModel(assetEntry, 1080, 1080)
        val future = Glide.with(context).downloadOnly().load(glideEntry).submit()
        val file = try {
            // future.get() blocks until the file is ready; any exception is logged and yields an
            // empty path.
            future.get()
        } catch (e: Exception) {
            Logger2.error("MyProfileFragment", "glideEntry = $glideEntry", e)
            return ""
        }
        Logger2.verbose("MyProfileFragment", "download path = ${file.absolutePath}")
        val name = file.name
        Logger2.verbose("MyProfileFragment", "origin name = ${file.absolutePath}")
        // Drops the last two characters of the downloaded file's name and appends .webp. For
        // example, "abc.0" becomes "abc", so the target is abc.webp in downloadsDir. A name
        // shorter than two characters throws.
        val substring = name.substring(0, name.length - 2)
        Logger2.verbose(
            "MyProfileFragment",
            "substring name = $substring"
        )
        val dstFile = File(
            StoragePaths.downloadsDir,
            "$substring.webp"
        )
        Logger2.verbose(
            "MyProfileFragment",
            "dst File name = ${dstFile.name} + ${dstFile.absolutePath}"
        )
        // The boolean result of renameTo is not checked, and dstFile's path is returned either
        // way.
        file.renameTo(dstFile)
        return dstFile.absolutePath
    }

    private fun uploadAvatar(avatarPath: String) {
        val profileRepository = ServiceLocator.storageSpaceComponent(spaceContext).profileRepository()
        val subject = io.reactivex.subjects.BehaviorSubject.create<String>()
        val uploadCallback = ProfileRepository.UploadCallback(subject)
        // If avatarUploader is null, nothing is uploaded and the subject never emits, so no toast
        // appears.
        profileRepository.api.avatarUploader?.upload(avatarPath, uploadCallback)
        // Upload the file first, then save the returned URL as the new avatar
        disposables.add(subject
            .doOnSubscribe { _: io.reactivex.disposables.Disposable -> }
            .flatMap { avatarUrl: String ->
                val updateSubject = io.reactivex.subjects.BehaviorSubject.create<String>()
                profileRepository.api.updateProfile(
                    linkedMapOf("avatar" to avatarUrl),
                    ProfileRepository.UpdateCallback(updateSubject)
                )
                updateSubject
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ _: String ->
                CommonUtils.showToastText(context, "已提交审核")
                refreshProfileInfo()
            }, { error: Throwable ->
                if (error is AccountException) {
                    CommonUtils.showToastText(context, error.humanMsg.toString())
                } else {
                    CommonUtils.showToastText(context, "修改失败")
                }
            }))
    }

}
