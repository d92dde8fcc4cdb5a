/*
 * Shows one message thread with a recipient: a header with name, avatar and last-seen status, a
 * reversed list whose position 0 is the newest message at the bottom, a text input, and a
 * long-press delete menu for the user's own messages. Requests go to a ChatPresenter built with
 * this fragment as its ChatView, and replies arrive through the ChatView overrides, which switch
 * to the UI thread and merge results while skipping ids already listed. Each onResume reloads page
 * 1 and, five seconds later, starts a ten-second poll that onPause cancels. The flags
 * isLoadingMore and isRequestPending pause polling and paging while a page load, the delete menu
 * or the delete dialog is active.
 */
package com.cyrodex.chat

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cyrodex.Kumneger
import com.cyrodex.activities.ChatActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.adapters.ChatAdapter
import com.cyrodex.adapters.ProfileMenuAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.GetMessage
import com.cyrodex.models.ProfileMenuItem
import com.cyrodex.models.ResultsItemMessage
import com.cyrodex.models.Sender
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.RecyclerItemTouchListener
import com.cyrodex.utilities.SessionManager
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnDismissedListener
import com.skydoves.powermenu.OnMenuItemClickListener

import javax.inject.Inject

/**
 * The presenter lives in viewModel and is assigned in onCreate, so every method that calls
 * viewModel must run after onCreate.
 */
class ChatFragment : BaseFragment<ChatPresenter<*>>(), ChatView {

    private lateinit var imageView_avatar: ImageView
    private lateinit var chatView: RecyclerView
    private lateinit var textView_name: TextView

    private lateinit var textView_status: TextView

    private lateinit var buttonBack: ImageView
    /**
     * This is the list object handed to ChatAdapter in onCreate. showMessage appends to it and
     * deletion reads ids from it by position, while showNewMessages and showSentMessage check
     * against adapter.mMessages instead.
     */
    private lateinit var chatMessages: ArrayList<ResultsItemMessage>

private lateinit var editText_message: EditText
private lateinit var btnSendMessage: FloatingActionButton

/**
 * Bundle.getInt gives 0 for an absent recipient_id key, so once arguments exist the id is 0 rather
 * than null.
 */
private var recipientId: Int? = Integer.valueOf(0)
/**
 * This stays empty without arguments and may become null from getString. onResume treats both as
 * no thread, and then polling and paging never start.
 */
private var threadId: String? = ""
private var recipientName: String? = ""
    private var avatarUrl: String? = ""
    /**
     * This is set by the first poll tick that sends a request and cleared in onPause. While it is
     * true, onResume schedules no new poll start.
     */
    private var isPolling: Boolean = false
    private var isUpsell: Boolean = false
    private var errorDetail: String? = ""
    /**
     * This holds only the delayed startPolling call from onResume. It is lateinit, so onPause
     * checks isInitialized before touching it.
     */
    private lateinit var handlerForPollMessages: Handler

    @Inject
    lateinit var api: AccountOpsApi

    /**
     * This stays null until startPolling first runs, and onPause uses that null to tell whether
     * polling ever began.
     */
    private var handler: Handler? = null
    private var pollRunnable: Runnable? = null
    private lateinit var adapter: ChatAdapter
    private lateinit var options: RequestOptions
    private lateinit var getMessage: GetMessage
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * This is the last page number requested by loadNextPage. onResume always asks for page 1
     * without changing it.
     */
    private var page = 1
    /**
     * This is the paging lock. It is set before a page request and cleared by showMessage or
     * showError, and both poll ticks and scroll paging wait while it is true.
     */
    private var isLoadingMore: Boolean = false
    /**
     * Only the first showMessage reply scrolls to the newest message.
     */
    private var isFirstLoad = true
    /**
     * The layout listener sets this on its first delayed scroll and nothing in this class sets it
     * back to false, so that auto-scroll runs at most once per fragment instance.
     */
    private var isScrolledToBottom: Boolean = false
        /**
         * This is true while the delete menu for a message is showing, and poll ticks skip their
         * request while it holds. Menu dismissal, the dialog's cancel button and onMessageUpdated
         * clear it.
         */
        private var isRequestPending = false
    private var logTag = "ChatFragment"

    /**
     * Polls for new messages every 10 seconds on the main thread
     */
    private fun startPolling() {
        Log.i(logTag, "pollForMessages started")
        Log.i(logTag, "handler created")
        // Handler() binds to the calling thread's Looper. startPolling is reached from
        // handlerForPollMessages, which onResume creates on the main thread.
        handler = Handler()
        pollRunnable = object : Runnable {
            override fun run() {
                // A skipped tick sends nothing but still reschedules itself below, so polling
                // picks up again on the next tick once both flags clear.
                if (!isRequestPending && !isLoadingMore) {
                    isPolling = true
                    refreshMessages()
                }
                // The tick reposts itself in every case, so only onPause's removeCallbacks stops
                // the loop.
                handler?.postDelayed(this, 10000)
            }
        }
        // The first tick runs at once, so the first poll comes about five seconds after onResume.
        handler?.post(pollRunnable as Runnable)
    }

    private fun refreshMessages()
    {
        Log.i(logTag, "refreshMessages")
        // The adapter's first entry, drawn at the bottom by the reversed layout, supplies the id:
        // with id 42 first the call passes "42", and a null or empty list passes "0". threadId!!
        // holds here because polling only starts after onResume saw a non-blank thread id.
        if (adapter.mMessages != null && adapter.mMessages!!.size > 0) {
            viewModel.loadNewMessages(threadId!!, adapter.mMessages!![0].id.toString())
            return
        }
        viewModel.loadNewMessages(threadId!!, "0")
    }
    override fun onMessageUpdated()
    {
        // This reply hook only releases the poll block set by the long-press menu.
        isRequestPending = false
    }

    fun loadNextPage() {
        // The page number is the text after the first "=", so a next link ending in "?page=3"
        // loads page 3. A null next means there is no older page, and the lock stays clear.
        val next = getMessage.next
        if (next != null) {
            // The lock is set before the request, so further scroll events do not ask again until
            // showMessage or showError clears it.
            isLoadingMore = true
            page = next.substringAfter("=").toInt()
            viewModel.loadMessage(threadId!!, page)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because api is passed to the presenter below.
        Kumneger.component.inject(this)
        activity!!.supportFragmentManager
        // Absent string keys give null, and absent int and boolean keys give 0 and false,
        // replacing the field defaults. Without any arguments the defaults stay.
        arguments?.run {
            recipientId = getInt("recipient_id")
            threadId = getString("thread_id")
            avatarUrl = getString("avatar")
            recipientName = getString("name")
            getString("last_seen")
            isUpsell = getBoolean("upsell")
            errorDetail = getString("error_detail")
            getBoolean("premium")
        }

        viewModel = ChatPresenter<ChatView>(api, this@ChatFragment)

        // Avatar loads are center-cropped, show the app placeholder while loading, cache all
        // variants on disk and run at high priority.
        options = RequestOptions().centerCrop().placeholder(ImageUtils.getPlaceholder(activity)).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
        chatMessages = ArrayList<ResultsItemMessage>()
        Log.i(logTag, "recipient_id : $recipientId")
        Log.i(logTag, "user_avatar : $avatarUrl")
        // The adapter needs recipientId and avatarUrl, so it is built after the arguments are
        // read. Stable ids are switched on before onCreateView attaches the adapter to the list.
        adapter = ChatAdapter(chatMessages, recipientId, avatarUrl, activity!!)
        adapter.setHasStableIds(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_chat, container, false)
        textView_name = view.findViewById<TextView >(R.id.recipient_name)
        textView_status = view.findViewById<TextView>(R.id.recipient_status)
        imageView_avatar = view.findViewById<ImageView>(R.id.recipient_avatar)
        btnSendMessage = view.findViewById<FloatingActionButton>(R.id.sendButton)
        editText_message  = view.findViewById<EditText>(R.id.input_edit_text)
        textView_name.setText(recipientName)

        // The header avatar uses the options built in onCreate.
        Glide.with(activity!!).asBitmap().apply(options).load(avatarUrl).into(imageView_avatar)
        mLayoutManager = LinearLayoutManager(activity)
        // The reversed layout puts position 0 at the bottom beside the input, and higher positions
        // hold older messages further up. stackFromEnd keeps a short list anchored at the bottom.
        mLayoutManager.setReverseLayout(true)
        mLayoutManager.setStackFromEnd(true)
        chatView = view.findViewById(R.id.recyclerView_chat)
        chatView.setLayoutManager(mLayoutManager)
        chatView.adapter = adapter

        // A tap on the avatar opens ProfileActivity with the recipient id as the string extra
        // "id".
        imageView_avatar.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(
                    Intent(
                        activity,
                        ProfileActivity::class.java
                    ).putExtra(
                        "id", recipientId.toString()
                    )
                )
            }
        })

        buttonBack = view.findViewById<ImageView>(R.id.button_back)
        buttonBack.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) {
                activity?.onBackPressed()
            }
        })

        /*
         * Pagination: load older messages when the list is scrolled to its end
         * */
        chatView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                Log.i(
                    logTag,
                    "onScrolled"
                )
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // Reaching the highest position, the oldest message, asks for the next page.
                    // With 20 items and item 19 the last visible, 20 <= 20 passes. An empty list
                    // reports -1, so 0 <= 0 also passes, which is why onResume holds isLoadingMore
                    // while page 1 loads.
                    val totalItemCount = recyclerView.layoutManager!!.itemCount
                    val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                    if (totalItemCount <= lastVisibleItem + 1) {
                        if (!isLoadingMore) {
                            loadNextPage()
                        }
                    } else {
                        Log.i(logTag, "all messages loaded")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        chatView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // When the list's bottom edge moves up, as when the soft keyboard shrinks the
                // window, the list scrolls to the newest message after 100 ms. This happens only
                // if messages exist and it has not happened before.
                if (bottom < oldBottom) {
                    chatView.postDelayed(object : Runnable {

                        override fun run() {
                            if (chatMessages.size > 0 && !isScrolledToBottom) {
                                isScrolledToBottom = true
                                chatView.smoothScrollToPosition(0)
                            }
                        }
                    }, 100)
                }
            }
        })

        // Long presses open the delete menu through MessageLongPressListener, and plain taps do
        // nothing.
        val  longPressListener = MessageLongPressListener(inflater)
        chatView.addOnItemTouchListener(
            RecyclerItemTouchListener(
                activity!!,
                chatView, longPressListener
            )
        )

        btnSendMessage.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) {
                val message_text: Editable = editText_message.getText()
                // Empty input is ignored. The button stays unclickable and grey until
                // showSentMessage or showError restores it.
                if (message_text.length != 0) {
                    btnSendMessage.setClickable(false)
                    btnSendMessage.setBackgroundTintList(
                        ColorStateList.valueOf(
                            resources.getColor(
                                R.color.grey_85
                            )
                        )
                    )
                    val sender: Sender
                    sender = Sender(
                        SessionManager.avatar,
                        SessionManager.displayName,
                        SessionManager.userId, SessionManager.username
                    )
                    ResultsItemMessage(
                        null,
                        sender,
                        0,
                        ImageUtils.getCurrentDateTime(),
                        editText_message.text.toString()
                    )
                    // The message joins the list only when showSentMessage receives it.
                    // recipientId is sent as a string, so 17 becomes "17".
                    viewModel.sendMessage(recipientId.toString(), editText_message.text.toString())
                }
            }
        })
        return view
    }

    override fun onPause() {
        super.onPause()
        Log.i(logTag, "chat fragment onPause")
        try {
            // A start still pending from onResume is cancelled, so resuming again schedules the
            // only one. handler is still null when the fragment pauses before the 5 s start delay
            // has run. Either way isPolling is reset, so the next onResume schedules polling again.
            if (::handlerForPollMessages.isInitialized) handlerForPollMessages.removeCallbacksAndMessages(null)
            if (handler == null) {
                isPolling = false
                return
            }
            // Only the pending tick is removed. startPolling builds a new handler when polling
            // starts again.
            handler!!.removeCallbacks(pollRunnable!!)
            isPolling = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i("ambi", "chatfragment onResume")
        // Without a thread the input is locked and no polling starts. With one, every resume
        // clears the list and reloads page 1. isLoadingMore stays set until that page arrives, so
        // the emptied list does not ask for the old next page.
        if (threadId.isNullOrBlank()) {
            updateInputState(true, true)
        } else {
            (activity as ChatActivity?)?.showProgress()
            // The list is emptied so that page 1 refills it from scratch, and duplicate checks in
            // showMessage compare against nothing.
            chatMessages.clear()
            adapter.notifyDataSetChanged()
            isLoadingMore = true
            viewModel.loadMessage(threadId!!, 1)
            if (!isPolling) {
                // A fresh handler is made on each resume that finds polling stopped, and the first
                // poll waits five seconds.
                handlerForPollMessages = Handler()
                handlerForPollMessages.postDelayed(object : Runnable {
                    override fun run() {
                        startPolling()
                    }
                }, 5000)
            }
        }
    }

    override fun showNewMessages(messages: List<ResultsItemMessage>?) {
        Log.i(logTag, "didRefreshMessageThread : ")
        activity?.runOnUiThread {
            if (isAdded) {
                Log.i(
                    logTag,
                    "isAdded : $isAdded"
                )
                // The ids already in the adapter go into a map that serves as a set, and each
                // added id joins it too, so an id repeated within one response is added once. With
                // 5 and 6 listed, a response [8, 7, 6] is walked as 6, 7, 8: 6 is skipped, then 7
                // and then 8 are added.
                val messageMap = HashMap<Int?, String>()
                if (adapter.mMessages != null) {
                    for (existing_message in adapter.mMessages!!) {
                        messageMap[existing_message.id] = ""
                    }
                }
                // newest entries of the response are added last
                for (i in messages!!.indices.reversed()) {
                    Log.i(
                        logTag,
                        "didRefreshMessageThread : position :  " + i + " response[i] : " + messages[i]
                    )
                    if (!messageMap.containsKey(messages[i].id)) {
                        messageMap[messages[i].id] = ""
                        adapter.addMessage(messages[i])
                    }
                }
                // A one-item response jumps to the newest message even when that item was a
                // duplicate, while larger batches keep the current scroll position.
                if (messages.size == 1) {
                    chatView.scrollToPosition(0)
                }
            } else {
                Log.i(
                    logTag,
                    "isAdded : $isAdded"
                )
            }
            (activity as ChatActivity?)?.hideProgress()
        }
    }

    override fun showSentMessage(message: ResultsItemMessage?) {
        activity?.runOnUiThread {
            if (isAdded) {
                Log.i(
                    logTag,
                    "isAdded : $isAdded"
                )
                // Every id already in the adapter must be non-null here, because of the !!.
                val messageMap = HashMap<Int?, String>()
                if (adapter.mMessages != null) {
                    for (existing_message in adapter.mMessages!!) {
                        messageMap[existing_message.id!!] = ""
                    }
                }
                // A sent message whose id is already listed is not added again, and the input text
                // is then kept.
                if (!messageMap.containsKey(message?.id)) {
                    adapter.addMessage(message!!)
                    editText_message.setText("")
                    chatView.smoothScrollToPosition(0)
                }
                // The button is re-enabled in every case, ending the lock set by the send click.
                btnSendMessage.setClickable(true)
                btnSendMessage.setBackgroundTintList(
                    ColorStateList.valueOf(
                        resources.getColor(
                            R.color.watermelon
                        )
                    )
                )
            } else {
                Log.i(
                    logTag,
                    "isAdded : $isAdded"
                )
            }
        }
    }

    override fun showMessage(response: GetMessage?) {
        Log.i("ambi", "didFetchMessageThread")
        // The reply is stored before the UI-thread hop so that loadNextPage reads the latest next
        // link. A null response throws here.
        getMessage = response!!
        if (activity != null) {
            activity?.runOnUiThread {
                if (isAdded) {
                    // can_send decides the lock: true enables input, while null or false locks it.
                    // The second argument is always the negation of response.premium, so premium
                    // false gives (false, true) when sending is allowed and (true, true) when not.
                    // Only non-premium replies with a non-empty upsell set isUpsell and
                    // errorDetail.
                    if (response.can_send != null && response.can_send!!) {
                        if (!response.premium!!) {
                            if (response!!.upsell != null && response!!.upsell!!.length > 0) {
                                isUpsell = true
                                errorDetail = response!!.upsell
                            }
                            updateInputState(false, true)
                        } else {
                            updateInputState(false, false)
                        }
                    } else {
                        if (!response.premium!!) {
                            if (response!!.upsell != null && response!!.upsell!!.length > 0) {
                                isUpsell = true
                                errorDetail = response!!.upsell
                            }
                            updateInputState(true, true)
                        } else {
                            updateInputState(true, false)
                        }
                    }
                    // A non-empty last-seen value is shown through chat_online_status, and an
                    // empty one hides the status line.
                    if (response!!.correspondentLastSeen!!.length > 0 && null != textView_status) {
                        textView_status.visibility = View.VISIBLE
                        textView_status.setText(
                            getString(
                                R.string.chat_online_status,
                                response!!.correspondentLastSeen
                            )
                        )
                    } else if (null != textView_status) {
                        textView_status.visibility = View.GONE
                    }
                    // Skip messages that are already in the list
                    val messages = ArrayList<ResultsItemMessage>()
                    val messageMap = HashMap<Int?, String>()
                    // Duplicates are checked against chatMessages, which onResume emptied before
                    // page 1. A reload therefore keeps every result, and later pages drop ids
                    // already loaded.
                    for (existing_message in chatMessages) {
                        messageMap[existing_message.id!!] = ""
                    }
                    for (new_message in response.results!!) {
                        if (!messageMap.containsKey(new_message.id)) {
                            messages.add(new_message)
                        }
                    }
                    // New results go at the end, into the higher positions drawn above, as older
                    // messages. notifyDataSetChanged then redraws the whole list.
                    chatMessages.addAll(messages)
                    adapter.notifyDataSetChanged()
                    if (isFirstLoad) {
                        isFirstLoad = false
                        Log.i("ambi", "smoothScrollToPosition")
                        chatView.smoothScrollToPosition(0)
                    }
                    // Clearing the lock lets scrolling ask for the next page and lets poll ticks
                    // send again.
                    isLoadingMore = false
                } else {
                    Log.i(
                        logTag,
                        "isAdded : $isAdded"
                    )
                }
                (activity as ChatActivity?)?.hideProgress()
            }
        }
    }

    fun deleteMessage(profileId: String, messageId: String) {
        // The deletion goes through the presenter's updateMessage with the recipient id as
        // profileId. The caller removes the row itself.
        viewModel.updateMessage(profileId, messageId)
    }

    override fun showError(message: String) {
        if (activity != null) {
            activity?.runOnUiThread {
                (activity as ChatActivity?)?.hideProgress()
                // An error also releases the pagination lock, so scrolling can retry, and gives a
                // failed send its button back unless the input is locked. An empty message shows
                // no dialog.
                isLoadingMore = false
                // Clickability follows the input's enabled state, so a thread locked by
                // updateInputState keeps the button inert. The tint returns to watermelon either
                // way.
                btnSendMessage.setClickable(editText_message.isEnabled)
                btnSendMessage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(btnSendMessage.context, R.color.watermelon)))
                if (message.isNotEmpty()) {
                    DialogHelper.showErrorMessage(
                        activity,
                        message
                    )
                }
            }
        }
    }
    /**
     * This is a bottom-sheet confirmation for deleting the message at the adapter position
     * captured at the long press.
     */
    private fun showDeleteDialog(inflater: LayoutInflater, position: Int) {
        val dialogView: View =
            inflater.inflate(R.layout.dialog_delete_confirmation, null)
        val dialog =
            BottomSheetDialog(
                activity!!
            )
        dialog.setContentView(dialogView)
        dialog.show()
        val btnDeleteCancel: Button = dialogView.findViewById(R.id.btn_delete_cancel)
        btnDeleteCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Cancelling releases the poll block set when the menu opened.
                isRequestPending = false
                dialog.dismiss()
            }
        })
        val btnDeleteConfirm: TextView = dialogView.findViewById(R.id.btn_delete_confirm)
        btnDeleteConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                // The request uses the id found at that position in chatMessages. The row is then
                // removed from the adapter at once, without waiting for a reply.
                if (chatMessages.size > 0) {
                    deleteMessage(
                        recipientId.toString(),
                        chatMessages.get(position).id.toString()
                    )
                }
                adapter.removeMessage(position)
            }
        })
        (dialogView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val window = dialog.window
        // Transparent window and sheet-container backgrounds leave only the layout's own
        // background visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * A new one-item delete menu is built on every long press and captures the pressed position
     * for the dialog.
     */
    inner class MessageLongPressListener(private val inflater: LayoutInflater) : RecyclerItemTouchListener.ItemClickListener {
        override fun onItemLongClick(view: View?, position: Int) {
            try {
                // The menu is built before the checks below, but it is shown only for the user's
                // own messages with a non-zero id.
                val builder = CustomPowerMenu.Builder<ProfileMenuItem, ProfileMenuAdapter>(activity!!, ProfileMenuAdapter())
                builder.addItem(ProfileMenuItem(ContextCompat.getDrawable(activity!!, R.drawable.report), getString(R.string.button_delete_message)))
                builder.setOnMenuItemClickListener(DeleteMenuItemListener(position))
                builder.setOnDismissListener(MenuDismissListener())
                builder.setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                builder.setMenuRadius(10f)
                builder.setAutoDismiss(true)
                builder.setMenuShadow(10f)
                val inAppMenu = builder.build()
                // messages with id 0 get no delete menu
                if (chatMessages[position].id != 0) {
                    // Ownership is decided by comparing the sender id with SessionManager.userId,
                    // and sender must be non-null.
                    if (chatMessages[position].sender!!.id == SessionManager.userId) {
                        // Polling pauses from the moment the menu shows until it is dismissed or
                        // the dialog is cancelled.
                        isRequestPending = true
                        inAppMenu.showAsDropDown(view)
                    }
                }
            }
            catch(e: IndexOutOfBoundsException) {
                // A stale position beyond the end of chatMessages is caught here and only printed.
                e.printStackTrace()
            }
        }
        /**
         * Taps on rows are ignored, and only long presses act.
         */
        override fun onItemClick(
            view: View,
            position: Int
        ) {
        }

        /**
         * Index 0 is the single delete item added in onItemLongClick, and any other index is
         * ignored.
         */
        inner class DeleteMenuItemListener(private val position: Int) : OnMenuItemClickListener<ProfileMenuItem> {
            override fun onItemClick(index: Int, item: ProfileMenuItem) {
                when (index) {
                    0 -> showDeleteDialog(inflater, position)
                }
            }
        }

        /**
         * Every dismissal that the menu reports ends the poll block.
         */
        private inner class MenuDismissListener :
            OnDismissedListener {
            override fun onDismissed() {
                isRequestPending = false
            }
        }
    }

    /**
     * disabled locks both the text field and the send button and shows a lock icon at the field's
     * start. premium is only forwarded, together with isUpsell and errorDetail, to
     * ChatActivity.showUpsell. A host that is not a ChatActivity makes the cast throw, and with no
     * activity nothing is forwarded.
     */
    fun updateInputState(disabled: Boolean, premium: Boolean) {
        editText_message.setEnabled(!disabled)
        btnSendMessage.setClickable(!disabled)
        editText_message.clearFocus()
        if (disabled) {
            editText_message.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.lock,
                0,
                0,
                0
            )
        } else {
            editText_message.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        (activity as ChatActivity?)?.showUpsell(errorDetail, isUpsell, premium)
    }
}
