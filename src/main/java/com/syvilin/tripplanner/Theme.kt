/*
 * Builds the app's dark look in Compose: a Material3 dark color scheme drawn from TripTheme
 * colors, a full-screen gradient with three soft colored glows, and shared card and pill-button
 * styling. SyvilinTheme nests MaterialTheme, then a Surface, then BrandBackground, so every screen
 * drawn inside sits on top of the glows. FormDialog draws an overlay with a scrim inside the
 * current composition, and ConfirmDeleteDialog builds a two-button confirmation on top of it. The
 * color scheme is built once at file level and shared by every call.
 */
package com.syvilin.tripplanner

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// =========================
// Brand Theme (Dark + Glow)
// =========================

private val colorScheme = darkColorScheme(
    primary = TripTheme.primary,
    onPrimary = TripTheme.text,
    secondary = TripTheme.accent,
    onSecondary = TripTheme.text,
    background = TripTheme.bg,
    onBackground = TripTheme.text,
    surface = TripTheme.card,
    onSurface = TripTheme.text
)

@Composable
fun SyvilinTheme(content: @Composable () -> Unit) {
    // Mapping Material roles to TripTheme colors lets Material components such as Button and Text
    // pick these colors up by default.
    MaterialTheme(colorScheme = colorScheme) {
        Surface(
            color = TripTheme.bg,
            modifier = Modifier.fillMaxSize()
        ) {
            // Content goes inside BrandBackground so that it draws over the glow boxes rather than
            // under them.
            BrandBackground { content() }
        }
    }
}

@Composable
fun BrandBackground(content: @Composable BoxScope.() -> Unit) {
    // Box children draw in order, so the three glows come first and sit behind content, which is
    // called last.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(TripTheme.bg, Color(0xFF150F24), Color(0xFF0A0913))
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Glows
        Box(Modifier
            .align(Alignment.TopStart)
            .padding(start = 8.dp, top = 12.dp)
            .shadow(40.dp, CircleShape)
            .background(TripTheme.primary.copy(alpha = .18f), CircleShape)
            .padding(84.dp)
        )
        // Each glow Box has no children, so its size comes from the last padding: 94.dp on every
        // side gives a 188.dp circle. The earlier padding acts as an offset from its corner,
        // because it comes before the background.
        Box(Modifier
            .align(Alignment.TopEnd)
            .padding(top = 48.dp, end = 0.dp)
            .shadow(48.dp, CircleShape)
            .background(TripTheme.pink.copy(alpha = .16f), CircleShape)
            .padding(94.dp)
        )
        // 78.dp of padding on each side gives a 156.dp circle, held 12.dp from the right edge and
        // 80.dp from the bottom.
        Box(Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 12.dp, bottom = 80.dp)
            .shadow(48.dp, CircleShape)
            .background(TripTheme.cyan.copy(alpha = .12f), CircleShape)
            .padding(78.dp)
        )

        content()
    }
}

// Card/Button helpers
fun Modifier.appCard(): Modifier = this
    .clip(RoundedCornerShape(24.dp))
    .background(TripTheme.card)
    .border(1.dp, TripTheme.border, RoundedCornerShape(24.dp))
    .padding(16.dp)

@Composable
fun PillButton(text: String, filled: Boolean = false, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // A 999.dp corner radius is larger than half of any button height, so the corners are capped
    // and the shape becomes a full pill.
    val shape = RoundedCornerShape(999.dp)
    // The disabled colors reuse the same base at lower alpha, so a disabled button keeps its
    // filled or outlined look but fades.
    val colors = ButtonDefaults.buttonColors(
        containerColor = if (filled) TripTheme.primary else TripTheme.panel,
        contentColor = TripTheme.text,
        disabledContainerColor = (if (filled) TripTheme.primary else TripTheme.panel).copy(alpha = .45f),
        disabledContentColor = TripTheme.text.copy(alpha = .7f)
    )
    // The border is added after the caller's modifier, so the caller's size and padding apply
    // outside it. Zero elevation keeps the button flat against the card.
    Button(
        onClick = onClick,
        modifier = modifier.border(1.dp, if (filled) TripTheme.primary else TripTheme.border, shape),
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = ButtonDefaults.buttonElevation(0.dp)
    ) { Text(text) }
}

/**
 * A dialog drawn over the screen in the app's own window: a scrim that dismisses it, and a card
 * with the title, the content and the buttons.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FormDialog(title: String, onDismiss: () -> Unit, buttons: @Composable RowScope.() -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Tapping anywhere on the dimmed scrim outside the card calls onDismiss.
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = .6f)).clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        // The empty clickable with no indication catches taps on the card so they never reach the
        // scrim and close the dialog. The 24.dp padding comes before appCard, so it keeps a margin
        // from the screen edges. verticalScroll lets tall content scroll.
        Column(
            Modifier.padding(24.dp).appCard().clickable(null, null) {}.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(title, style = MaterialTheme.typography.titleLarge)
            content()
            // The buttons wrap onto another line where a narrow screen can't hold them side by side.
            FlowRow(Modifier.align(Alignment.End), Arrangement.spacedBy(8.dp, Alignment.End), Arrangement.spacedBy(8.dp)) { buttons() }
        }
    }
}

/**
 * Asks before a deletion: Cancelar closes, Borrar confirms.
 */
@Composable
fun ConfirmDeleteDialog(title: String, onCancel: () -> Unit, onConfirm: () -> Unit) {
    // Tapping the scrim also calls onCancel, the same as Cancelar. The content is empty, so only
    // the title and the two buttons show.
    FormDialog(title, onCancel, buttons = {
        PillButton("Cancelar", onClick = onCancel)
        PillButton("Borrar", true, onConfirm)
    }) {}
}
