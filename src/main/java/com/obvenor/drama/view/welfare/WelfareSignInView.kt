/*
 * Shows one day of a weekly sign-in as a card. The card's layout is inflated into the view itself,
 * and its background is set once at creation. bindWeek sizes the card to the width it is given. It
 * then fills in the bonus, the coin icon and the day label from a SignInWeek, and marks the
 * current day.
 */
package com.obvenor.drama.view.welfare

import app.util3.TextViewUtils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.lib.data.SignInWeek
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemSignInBinding

import java.util.Locale

class WelfareSignInView(context: Context, attrs: AttributeSet? = null)  : ConstraintLayout(context,attrs) {

    private lateinit var binding: ItemSignInBinding
    init {
        binding = DataBindingUtil.inflate<ItemSignInBinding>(LayoutInflater.from(getContext()), R.layout.item_sign_in, this, true)
        setBackgroundResource(R.drawable.card_c_v_142)
    }

    /**
     * Replaces the layout params on each call with the given width and wrap-content height. A null
     * week changes only the size and keeps whatever text and icon were bound before.
     */
    fun bindWeek(width: Int, week: SignInWeek?,currentDay : Int) {
        layoutParams = ConstraintLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        week?.let {
            TextViewUtils.setStringIfNotEmpty(binding.tvBonus,"+" + it.bonusNum)
            // Status 3 selects the received-coin icon; every other status uses the plain coin
            // icon.
            if (it.status == 3) {
                binding.ivCoin.setImageResource(R.drawable.ic_sub_task_coin_received)
            } else {
                binding.ivCoin.setImageResource(R.drawable.ic_sub_task_coin)
                TextViewUtils.setStringIfNotEmpty(binding.tvDay, String.format(
                    Locale.ENGLISH,
                    resources.getString(R.string.dayText),
                    it.dayNum
                ))
            }

            // Sets the numbered day label for every status. It must come before the check below,
            // because that check overwrites the label with the today text when currentDay equals
            // dayNum.
            TextViewUtils.setStringIfNotEmpty(binding.tvDay, String.format(
                Locale.ENGLISH,
                resources.getString(R.string.dayText),
                it.dayNum
            ))

            if (currentDay == it.dayNum) {
                TextViewUtils.setStringIfNotEmpty(binding.tvDay, context.resources.getString(R.string.today))
            }
        }
    }
}
