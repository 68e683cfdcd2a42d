/*
 * Tests the update notice, how endBatch groups and orders draws into passes, output overrides,
 * per-frame uniform writes, frame-end cleanup and the mixin declaration. The mod is built once,
 * and statics carry over between tests. Only the pass list is cleared, so a test that changes
 * shared stub fields restores them.
 */
package xaero.lib;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xaero.lib.client.graphics.XaeroBufferProvider;
import xaero.lib.client.graphics.shader.CustomUniforms;
import xaero.lib.client.graphics.util.ImmediateRenderUtil;
import xaero.lib.client.gui.GuiUpdateAll;
import xaero.lib.mixin.MixinRenderType;
import xaero.lib.patreon.Patreon;

class XaeroLibTest {

    final List<RenderPass> passes = RenderSystem.getDevice().passes;
    final Minecraft.GameRenderer game = Minecraft.getInstance().gameRenderer;
    final XaeroBufferProvider provider = XaeroBufferProvider.Builder.begin().build();

    @BeforeAll
    static void start() {
        // Only once, since each construction registers the listeners on the shared bus again.
        new XaeroLib();
    }

    @BeforeEach
    void reset() {
        passes.clear();
    }

    static RenderType type(String name, boolean consolidates, boolean sortOnUpload, String... uniforms) {
        return new RenderType(name, consolidates, sortOnUpload, new RenderPipeline(List.of(uniforms)));
    }

    void draw(RenderType... types) {
        for (RenderType type : types) provider.getBuffer(type).addVertex(0, 0, 0);
    }

    static Screen drawn(Screen screen) {
        // Set first so a notice opened during the draw replaces it; the return is whatever screen
        // is current afterwards.
        Minecraft.getInstance().gui.screen = screen;
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen));
        return Minecraft.getInstance().gui.screen;
    }

    @Test
    void updateNoticeReplacesTheTitleScreenOnce() {
        assertInstanceOf(TitleScreen.class, drawn(new TitleScreen()));
        Patreon.addOutdatedMod("Map", "https://example.org/map");
        Screen other = new Screen(Component.literal("Options")) {};
        assertSame(other, drawn(other));
        Patreon.addOutdatedMod("Minimap", "https://example.org/minimap");
        // Built on this draw, so it names both mods in the order they were added.
        Screen notice = drawn(new TitleScreen());
        assertEquals("Updates available: Map, Minimap", notice.title.getString());
        notice.widgets.get(0).onPress();
        assertEquals(List.of("https://example.org/map", "https://example.org/minimap"), Util.getPlatform().opened);
        // init marked the notice shown, and drawing the new title screen keeps it.
        assertInstanceOf(TitleScreen.class, drawn(Minecraft.getInstance().gui.screen));
    }

    @Test
    void endBatchDrawsUnsortedThenSortedThenFixedOrderInOnePass() {
        RenderType last = type("last", true, false), first = type("first", true, true), sorted = type("sorted", true, true), plain = type("plain", true, false);
        provider.addToFixedOrder(first);
        provider.addToFixedOrder(last);
        assertThrows(IllegalArgumentException.class, () -> provider.addToFixedOrder(last));
        // A type that cannot consolidate consecutive geometry is refused, like a duplicate.
        assertThrows(IllegalArgumentException.class, () -> provider.addToFixedOrder(type("lines", false, false)));
        draw(last, sorted, first, plain, plain);
        provider.endBatch();
        // Nothing is left, so no second pass opens.
        provider.endBatch(plain);
        assertEquals(1, passes.size());
        // Unsorted plain comes first, with two vertices in one draw, then sorted, then the fixed
        // types in the order added, though last was drawn first.
        assertEquals(List.of("plain 2", "sorted 1 sorted", "first 1 sorted", "last 1"), passes.get(0).draws());
    }

    @Test
    void oneTypeDrawsAloneAndUnsortedUnderImprovedTransparency() {
        // Shared stub field, set back before the asserts so other tests don't see it on.
        game.improvedTransparency = true;
        RenderType lines = type("lines", false, false), sorted = type("sorted", true, true);
        draw(sorted, lines, lines);
        provider.endBatch(sorted);
        provider.endBatch(sorted);
        game.improvedTransparency = false;
        // Each expected pass holds one draw, and the sorted type's draw lacks the sorted mark; the
        // second endBatch(sorted) adds no pass.
        assertEquals(List.of(List.of("lines 1"), List.of("sorted 1")), passes.stream().map(RenderPass::draws).toList());
    }

    @Test
    void outputOverridesWinAndMissingDepthGivesNone() {
        RenderTarget main = game.mainRenderTarget;
        GpuTextureView colour = new GpuTextureView("colour"), depth = new GpuTextureView("depth");
        ImmediateRenderUtil.outputColorTextureOverride = colour;
        ImmediateRenderUtil.outputDepthTextureOverride = depth;
        // With both overrides set, this pass targets them instead of the main target.
        provider.endBatch();
        ImmediateRenderUtil.endFrame();
        // A main target with no depth view, so the second pass is expected to get null depth.
        game.mainRenderTarget = new RenderTarget(main.getColorTextureView(), null);
        provider.endBatch();
        game.mainRenderTarget = main;
        assertEquals(List.of(colour, depth, main.getColorTextureView()), List.of(passes.get(0).color(), passes.get(0).depth(), passes.get(1).color()));
        assertNull(passes.get(1).depth());
    }

    @Test
    void frameEndWritesUniformsOnceAFrameAndClearsOverridesAndBuffers() {
        int[] writes = {0};
        // Stays registered for later tests, since CustomUniforms has no removal.
        CustomUniforms.register("Fog", () -> writes[0]++);
        RenderType fog = type("fog", true, false, "Fog");
        draw(fog);
        provider.endBatch();
        draw(fog);
        provider.endBatch();
        assertEquals(1, writes[0]);
        ImmediateRenderUtil.outputColorTextureOverride = ImmediateRenderUtil.outputDepthTextureOverride = new GpuTextureView("own");
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post());
        assertNull(ImmediateRenderUtil.outputColorTextureOverride);
        assertNull(ImmediateRenderUtil.outputDepthTextureOverride);
        // Holds buffers from earlier tests too; this test alone posts a frame end.
        StagedVertexBuffer.ALL.forEach(buffer -> assertEquals(1, buffer.framesEnded));
        draw(fog);
        // The frame end emptied the written set, so Fog is written again.
        provider.endBatch();
        assertEquals(2, writes[0]);
    }

    @Test
    void mixinIsListedAndItsShadowedFieldsExistOnRenderType() throws Exception {
        // The mod metadata must name the mixin config, and that config must list MixinRenderType
        // as a client mixin of xaero.lib.mixin.
        assertTrue(new String(getClass().getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes()).contains("config = \"xaero_lib.mixins.json\""));
        assertTrue(new String(getClass().getResourceAsStream("/xaero_lib.mixins.json").readAllBytes()).matches("(?s).*\"package\": \"xaero.lib.mixin\".*\"client\": \\[\"MixinRenderType\"].*"));
        for (Field shadow : MixinRenderType.class.getDeclaredFields()) {
            // getDeclaredField throws when RenderType lacks the name, failing the test; type and
            // modifiers must also match.
            Field field = RenderType.class.getDeclaredField(shadow.getName());
            assertEquals(List.of(shadow.getType(), shadow.getModifiers()), List.of(field.getType(), field.getModifiers()));
        }
    }
}
