/*
 * Mixin invoker interface that lets other code call two methods of class_4184 directly:
 * method_19322 with a class_243 position, and method_19325 with yaw and pitch.
 */
package dalvefen.dev.conditionsmod.mixin.client;

import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_4184.class)
public interface CameraAccessor {
    @Invoker("method_19322")
    void conditionsmod$setPos(class_243 pos);

    @Invoker("method_19325")
    void conditionsmod$setRotation(float yaw, float pitch);
}
