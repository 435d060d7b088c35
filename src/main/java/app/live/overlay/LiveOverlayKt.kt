/*
 * Builds a top bar whose content follows the player state, with close, live-label and option
 * controls. renderOverlayTopBar sets up a layout node, reads viewModel.uiState, and hands D_2.c a
 * lambda that calls renderOverlayContent with the current PlayerUiState and the four click
 * callbacks. renderOverlayContent places renderCloseButton, renderLiveLabel and
 * renderOptionButton, each aligned through boxScopeInstance.b. The live label's click goes to one
 * of two callbacks, depending on PlaybackUtils.isStreaming. Each of the four functions packs
 * three-bit slots per parameter into i3, takes the composer.v() branch only for one exact bit
 * pattern, and registers a lambda that calls itself again on composer.X()'s result.
 */
package app.live.overlay

import C.m0_2
import D.I_2
import P.D_2
import P.I0_2
import P.J0_2
import P.o2_2
import R.Z0_2
import R.k_2
import R.u1_2
import R.z1_2
import com.google.android.gms.internal.measurement.c1_2
import j0.H_2
import label.renderLiveLabel
import app.playback.PlaybackUtils
import app.player.state.PlayerUiState
import app.player.viewmodel.PlayerViewModel

// Icon button that closes the overlay.
fun renderCloseButton(
    changed: Int,
    defaultFlags: Int,
    parentComposer: k_2,
    modifier: d0.f_2,
    onCloseBtnClick: () -> Unit
) {
    // i3 packs one three-bit slot per parameter: slot 14 holds modifier and slot 112 holds
    // onCloseBtnClick. A defaulted parameter gets 6 or 48. Otherwise an empty slot in changed gets
    // 4 or 32 when composer.I or composer.l returns true, and 2 or 16 when it returns false. A
    // non-empty slot is kept as passed.
    var i3: Int
    var modifier = modifier
    val composer = parentComposer.p(-372139648)
    if (defaultFlags and 1 != 0) {
        i3 = changed or 6
    } else if (changed and 14 == 0) {
        i3 = (if (composer.I(modifier)) 4 else 2) or changed
    } else {
        i3 = changed
    }
    if (defaultFlags and 2 != 0) {
        i3 = i3 or 48
    } else if (changed and 112 == 0) {
        i3 = i3 or if (composer.l(onCloseBtnClick)) 32 else 16
    }
    // 91 keeps the low two bits of each slot plus bit 64, and 18 is 2+16. The else branch
    // therefore runs only when both slots read their low value and composer.s() is true. For
    // example, a defaulted modifier (6) with a false callback check (16) gives 22, and 22 and 91
    // is 18.
    if (i3 and 91 != 18 || !composer.s()) {
        if (defaultFlags and 1 != 0) {
            // Substitution happens only in this branch, so the restart lambda gets d0.f_2.a_2.b
            // here, but gets the caller's value on the composer.v() path.
            modifier = d0.f_2.a_2.b
        }
        val defaultColors = I0_2.d(
            H_2.f,
            0.toLong(),
            composer,
            6,
            14
        )
        val buttonModifier = androidx.compose.foundation.layout.e_2.g(modifier, I_2.d(2131165641, composer))
        composer.e(1699174300)
        // z2 is true only when the callback slot holds exactly 32. A defaulted slot holds 48 and
        // yields false.
        val z2 = i3 and 112 == 32
        var next = composer.g()
        // A new CoverApi is built and passed to composer.B when z2 is true or when composer.g()
        // returned k_2.a_2.a itself. Otherwise the object returned by composer.g() is reused.
        if (z2 || next === k_2.a_2.a) {
            next = CoverApi(onCloseBtnClick)
            composer.B(next)
        }
        // This T(false) follows the composer.e(1699174300) call, so the two calls bracket the
        // lookup.
        composer.T(false)
        // The cast succeeds only if the object from composer.g() is a () -> Unit.
        J0_2.a(
            next as () -> Unit,
            buttonModifier,
            false,
            defaultColors,
            null,
            LiveOverlayComposables.closeButtonContent,
            composer,
            196608,
            20
        )
    } else {
        composer.v()
    }
    // The d field is set only when composer.X() returns non-null. The stored CloseButtonLambda
    // keeps the original changed and defaultFlags.
    val endRestartGroup = composer.X()
    if (endRestartGroup != null) {
        endRestartGroup.d = CloseButtonLambda(changed, defaultFlags, modifier, onCloseBtnClick)
    }
}

// Top app bar whose content follows the view model's UI state.
fun renderOverlayTopBar(
    modifier: d0.f_2?,
    viewModel: PlayerViewModel,
    onOptionBtnClick: () -> Unit,
    onCloseBtnClick: () -> Unit,
    onBackToLiveLabelTextClick: () -> Unit,
    onStreamingLabelTextClick: () -> Unit,
    parentComposer: k_2,
    parentChanged: Int,
    defaultFlags: Int
) {
    // The six slots are: modifier 14, viewModel 112, onOptionBtnClick 896, onCloseBtnClick 7168,
    // onBackToLiveLabelTextClick 57344, onStreamingLabelTextClick 458752. i4 records bit 1 of
    // defaultFlags, which selects the default modifier.
    var i3: Int
    var modifier = modifier
    val composer = parentComposer.p(-96400049)
    val i4 = defaultFlags and 1
    if (i4 != 0) {
        i3 = parentChanged or 6
    } else if (parentChanged and 14 == 0) {
        i3 = (if (composer.I(modifier)) 4 else 2) or parentChanged
    } else {
        i3 = parentChanged
    }
    if (defaultFlags and 2 != 0) {
        i3 = i3 or 48
    } else if (parentChanged and 112 == 0) {
        i3 = i3 or if (composer.I(viewModel)) 32 else 16
    }
    if (defaultFlags and 4 != 0) {
        i3 = i3 or 384
    } else if (parentChanged and 896 == 0) {
        i3 = i3 or if (composer.l(onOptionBtnClick)) 256 else 128
    }
    if (defaultFlags and 8 != 0) {
        i3 = i3 or 3072
    } else if (parentChanged and 7168 == 0) {
        i3 = i3 or if (composer.l(onCloseBtnClick)) 2048 else 1024
    }
    if (defaultFlags and 16 != 0) {
        i3 = i3 or 24576
    } else if (parentChanged and 57344 == 0) {
        i3 = i3 or if (composer.l(onBackToLiveLabelTextClick)) 16384 else 8192
    }
    if (defaultFlags and 32 != 0) {
        i3 = i3 or 196608
    } else if (parentChanged and 458752 == 0) {
        i3 = i3 or if (composer.l(onStreamingLabelTextClick)) 131072 else 65536
    }
    // 374491 keeps the low two bits of all six slots plus bit 262144, and 74898 is
    // 2+16+128+1024+8192+65536, the low value of every slot. Only that exact pattern, with
    // composer.s() true, reaches composer.v().
    if (i3 and 374491 != 74898 || !composer.s()) {
        val defaultModifier = d0.f_2.a_2.b
        if (i4 != 0) {
            modifier = defaultModifier
        }
        // uiState holds what U1.b_2.a returned for viewModel.uiState. Its value is read later,
        // inside the lambda, each time that lambda runs.
        val uiState = U1.b_2.a(viewModel.uiState, composer)
        composer.e(-483455358)
        val measurePolicy = C.p_2.a(C.d_2.c, d0.a_2.a_3.l, composer)
        composer.e(-1323940314)
        val group = composer.P
        val parentContext = composer.P()
        val nodeFactory = y0.e_2.a_2.b_5
        // materializer is built from defaultModifier. The caller's modifier reaches only
        // topBarModifier.
        val materializer = w0.t_2.b(defaultModifier)
        // F.H_2.o() is called only when composer.a is not an R.e_2.
        if (composer.a !is R.e_2) {
            F.H_2.o()
        }
        composer.r()
        // composer.O decides whether composer.y gets nodeFactory or composer.A() is called.
        if (composer.O) {
            composer.y(nodeFactory)
        } else {
            composer.A()
        }
        z1_2.a(composer, measurePolicy, y0.e_2.a_2.e)
        z1_2.a(composer, parentContext, y0.e_2.a_2.d_4)
        val function2 = y0.e_2.a_2.f
        // Xe.b_2.c runs when composer.O is set or when composer.g() differs from group.
        if (composer.O || composer.g() != group) {
            Xe.b_2.c(group, composer, group, function2)
        }
        R.c_2.e(0, materializer, Z0_2(composer), composer, 2058660585)
        val topBarColors = o2_2.e(D0.b_2.a(2131099819, composer), composer)
        // modifier!! throws if modifier is null while bit 1 of defaultFlags is clear, so a null
        // modifier must come with that bit set.
        val topBarModifier = modifier!!.n(androidx.compose.foundation.layout.e_2.a)
        D_2.c(
            LiveOverlayComposables.topBarTitle,
            topBarModifier,
            null,
            Z.b_2.b(composer, 1269447496, { _: m0_2, innerComposer: k_2, changed: Int ->
                if (changed and 81 == 16 && innerComposer.s()) {
                    // Reached only when changed has 16 set with bits 1 and 64 clear (81 is
                    // 64+16+1) and innerComposer.s() is true.
                    innerComposer.v()
                } else {
                    // A null modifier with defaultFlags 1 makes renderOverlayContent use its
                    // default modifier. The cast to PlayerUiState throws if the state holds any
                    // other type.
                    renderOverlayContent(
                        null,
                        (uiState as u1_2<*>).value as PlayerUiState,
                        onOptionBtnClick,
                        onCloseBtnClick,
                        onBackToLiveLabelTextClick,
                        onStreamingLabelTextClick,
                        innerComposer,
                        64,
                        1
                    )
                }
            }),
            null,
            topBarColors,
            composer,
            3078,
            84
        )
        c1_2.a(composer, false, true, false, false)
    } else {
        composer.v()
    }
    val endRestartGroup = composer.X()
    if (endRestartGroup != null) {
        // finalModifier fixes the modifier as it stands after any default substitution. The
        // restart passes Ab.c_2.i(parentChanged or 1) with unchanged defaultFlags.
        val finalModifier = modifier
        endRestartGroup.d = { restartComposer: k_2, _: Int ->
            renderOverlayTopBar(
                finalModifier,
                viewModel,
                onOptionBtnClick,
                onCloseBtnClick,
                onBackToLiveLabelTextClick,
                onStreamingLabelTextClick,
                restartComposer,
                Ab.c_2.i(parentChanged or 1),
                defaultFlags
            )
        }
    }
}

// Icon button for the options action.
fun renderOptionButton(
    changed: Int,
    defaultFlags: Int,
    parentComposer: k_2,
    modifier: d0.f_2,
    onOptionBtnClick: () -> Unit
) {
    // Slot order differs from renderCloseButton: slot 14 is onOptionBtnClick, checked with
    // composer.l, and slot 112 is modifier, checked with composer.I.
    var i3: Int
    var modifier = modifier
    val composer = parentComposer.p(1276093810)
    i3 = if (defaultFlags and 1 != 0) {
        changed or 6
    } else if (changed and 14 == 0) {
        (if (composer.l(onOptionBtnClick)) 4 else 2) or changed
    } else {
        changed
    }
    if (defaultFlags and 2 != 0) {
        i3 = i3 or 48
    } else if (changed and 112 == 0) {
        i3 = i3 or if (composer.I(modifier)) 32 else 16
    }
    if (i3 and 91 != 18 || !composer.s()) {
        // Bit 2 selects the default modifier here, because the modifier is the second parameter
        // slot.
        if (defaultFlags and 2 != 0) {
            modifier = d0.f_2.a_2.b
        }
        val defaultColors = I0_2.d(
            H_2.f,
            0.toLong(),
            composer,
            6,
            14
        )
        // The callback is passed straight through without the cached wrapper the close button
        // uses. i3 and 14 forwards the callback's slot bits together with 196608.
        J0_2.a(
            onOptionBtnClick,
            androidx.compose.foundation.layout.e_2.g(
                androidx.compose.foundation.layout.d_2.i(
                    modifier,
                    0.toFloat(),
                    0.toFloat(),
                    I_2.d(2131165642, composer),
                    0.toFloat(),
                    11
                ),
                I_2.d(2131165643, composer)
            ),
            false,
            defaultColors,
            null,
            LiveOverlayComposables.optionButtonContent,
            composer,
            i3 and 14 or 196608,
            20
        )
    } else {
        composer.v()
    }
    val endRestartGroup = composer.X()
    if (endRestartGroup != null) {
        // The lambda is set only when composer.X() is non-null, and it keeps the original changed
        // value.
        endRestartGroup.d =
            OptionButtonLambda(changed, defaultFlags, modifier, onOptionBtnClick)
    }
}

// Box with the close button, the live label and the option button.
fun renderOverlayContent(
    modifier: d0.f_2?,
    uiState: PlayerUiState,
    onOptionBtnClick: () -> Unit,
    onCloseBtnClick: () -> Unit,
    onBackToLiveLabelTextClick: () -> Unit,
    onStreamingLabelTextClick: () -> Unit,
    parentComposer: k_2,
    parentChanged: Int,
    defaultFlags: Int
) {
    // The slots match renderOverlayTopBar, except that slot 112 holds uiState, checked with
    // composer.I.
    var i3: Int
    var modifier = modifier
    val composer = parentComposer.p(-1930081749)
    var i4 = defaultFlags and 1
    if (i4 != 0) {
        i3 = parentChanged or 6
    } else if (parentChanged and 14 == 0) {
        i3 = (if (composer.I(modifier)) 4 else 2) or parentChanged
    } else {
        i3 = parentChanged
    }
    if (defaultFlags and 2 != 0) {
        i3 = i3 or 48
    } else if (parentChanged and 112 == 0) {
        i3 = i3 or if (composer.I(uiState)) 32 else 16
    }
    if (defaultFlags and 4 != 0) {
        i3 = i3 or 384
    } else if (parentChanged and 896 == 0) {
        i3 = i3 or if (composer.l(onOptionBtnClick)) 256 else 128
    }
    if (defaultFlags and 8 != 0) {
        i3 = i3 or 3072
    } else if (parentChanged and 7168 == 0) {
        i3 = i3 or if (composer.l(onCloseBtnClick)) 2048 else 1024
    }
    if (defaultFlags and 16 != 0) {
        i3 = i3 or 24576
    } else if (parentChanged and 57344 == 0) {
        i3 = i3 or if (composer.l(onBackToLiveLabelTextClick)) 16384 else 8192
    }
    if (defaultFlags and 32 != 0) {
        i3 = i3 or 196608
    } else if (parentChanged and 458752 == 0) {
        i3 = i3 or if (composer.l(onStreamingLabelTextClick)) 131072 else 65536
    }
    if (i3 and 374491 != 74898 || !composer.s()) {
        val defaultModifier = d0.f_2.a_2.b
        if (i4 != 0) {
            modifier = defaultModifier
        }
        // The same rule applies as in the top bar: a null modifier needs bit 1 of defaultFlags, or
        // modifier!! throws.
        val modifierN = modifier!!.n(androidx.compose.foundation.layout.e_2.a)
        composer.e(733328855)
        val measurePolicy =
            C.i_2.c(
                d0.a_2.a_3.a,
                false,
                composer
            )
        composer.e(-1323940314)
        val group = composer.P
        val parentContext = composer.P()
        val nodeFactory = y0.e_2.a_2.b_5
        val materializer = w0.t_2.b(modifierN)
        if (composer.a !is R.e_2) {
            F.H_2.o()
        }
        composer.r()
        if (composer.O) {
            composer.y(nodeFactory)
        } else {
            composer.A()
        }
        z1_2.a(composer, measurePolicy, y0.e_2.a_2.e)
        z1_2.a(composer, parentContext, y0.e_2.a_2.d_4)
        val function2 = y0.e_2.a_2.f
        if (composer.O || composer.g() != group) {
            Xe.b_2.c(group, composer, group, function2)
        }
        R.c_2.e(0, materializer, Z0_2(composer), composer, 2058660585)
        val boxScopeInstance =
            androidx.compose.foundation.layout.b_2.a
        // i3 shr 6 and 112 moves the onCloseBtnClick slot (7168) into slot 112, which is
        // renderCloseButton's callback slot. For example, 2048 shr 6 is 32. Slot 14 stays 0, so
        // renderCloseButton checks the modifier itself.
        renderCloseButton(
            i3 shr 6 and 112,
            0,
            composer,
            boxScopeInstance.b(defaultModifier, d0.a_2.a_3.e),
            onCloseBtnClick
        )
        // Streaming content gets the streaming label action, everything else the back-to-live action.
        val audioType = uiState.audioType
        // A null audioType takes the back-to-live branch.
        if (audioType != null && PlaybackUtils.isStreaming(audioType)) {
            // In each branch, the two composer.e calls are followed by two composer.T(false)
            // calls.
            composer.e(-267288019)
            val diVar = androidx.compose.foundation.layout.d_2.i(
                boxScopeInstance.b(
                    defaultModifier,
                    d0.a_2.a_3.f
                ),
                0.toFloat(),
                0.toFloat(),
                I_2.d(2131165646, composer),
                0.toFloat(),
                11
            )
            composer.e(-839894886)
            // z is true only when the onStreamingLabelTextClick slot holds exactly 131072.
            // Otherwise the stored lambda is reused unless composer.g() returned k_2.a_2.a.
            val z = i3 and 458752 == 131072
            var fVarG = composer.g()
            if (z || fVarG === k_2.a_2.a) {
                fVarG = { onStreamingLabelTextClick() }
                composer.B(fVarG)
            }
            composer.T(false)
            val modifierC = androidx.compose.foundation.f_2.c(diVar, fVarG as () -> Unit)
            composer.T(false)
            // i3 and 112 or 64 forwards the uiState slot bits with 64 added.
            renderLiveLabel(
                modifierC,
                uiState,
                composer,
                i3 and 112 or 64,
                0
            )
        } else {
            // This branch builds the same padded, aligned modifier as the streaming branch. Only
            // the group keys and the callback differ.
            composer.e(-266875316)
            val diVar2 = androidx.compose.foundation.layout.d_2.i(
                boxScopeInstance.b(
                    defaultModifier,
                    d0.a_2.a_3.f
                ),
                0.toFloat(),
                0.toFloat(),
                I_2.d(2131165646, composer),
                0.toFloat(),
                11
            )
            composer.e(-839881573)
            // z2 tests the onBackToLiveLabelTextClick slot for exactly 16384, in the same way as
            // z.
            val z2 = i3 and 57344 == 16384
            var fVarG2 = composer.g()
            if (z2 || fVarG2 === k_2.a_2.a) {
                fVarG2 = { onBackToLiveLabelTextClick() }
                composer.B(fVarG2)
            }
            composer.T(false)
            val modifierC2 = androidx.compose.foundation.f_2.c(diVar2, fVarG2 as () -> Unit)
            composer.T(false)
            renderLiveLabel(
                modifierC2,
                uiState,
                composer,
                i3 and 112 or 64,
                0
            )
        }
        // i3 shr 6 and 14 moves the onOptionBtnClick slot (896) into slot 14, which is
        // renderOptionButton's callback slot. For example, 256 shr 6 is 4.
        renderOptionButton(
            i3 shr 6 and 14,
            0,
            composer,
            boxScopeInstance.b(defaultModifier, d0.a_2.a_3.f),
            onOptionBtnClick
        )
        c1_2.a(composer, false, true, false, false)
    } else {
        composer.v()
    }
    val finalModifier = modifier
    // Returns without registering anything when composer.X() gives null. Otherwise the lambda
    // repeats this call with finalModifier.
    val endRestartGroup = composer.X() ?: return
    endRestartGroup.d = { restartComposer: k_2, _: Int ->
        renderOverlayContent(
            finalModifier,
            uiState,
            onOptionBtnClick,
            onCloseBtnClick,
            onBackToLiveLabelTextClick,
            onStreamingLabelTextClick,
            restartComposer,
            Ab.c_2.i(parentChanged or 1),
            defaultFlags
        )
    }
}
