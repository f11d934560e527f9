/*
 * Defines the Diggle's baked mesh and animates it. createBodyLayer builds the full body, while
 * createPartLayer builds layers that have the same body and head bones with no boxes, plus one
 * extra part. The constructor only requires the "body" and "head" bones, so it can wrap either
 * kind of mesh. setupAnim resets every part each frame, then applies the head angles and the
 * entity's animation states on top.
 */
package net.jaltalix.diggles.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The Diggle's body: a body bone carrying the head and arms, and two legs. The ear and tail models
 * extend it with the same body and head bones, so they follow the same head turns and animations.
 */
@OnlyIn(Dist.CLIENT)
public class DiggleModel<T extends Diggle> extends DiggleColorableModel<T> implements ArmedModel {

	/**
	 * Registered under "diggles:diggle" with the layer name "main".
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.tryBuild("diggles", "diggle"), "main");

	private final ModelPart root;
	private final ModelPart body;
	private final ModelPart head;

	public DiggleModel(ModelPart root) {
		this.root = root;
		this.body = root.getChild("body");
		this.head = this.body.getChild("head");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The body pivot is at y 22, and the legs, which are 2 tall from the same height, reach
		// down to 24, the ground line of entity models. The body box spans 18 to 22.
		PartDefinition body = root.addOrReplaceChild("body", boxes(-3.0F, -4.0F, -2.5F, 6.0F, 4.0F, 5.0F), PartPose.offset(0.0F, 22.0F, 0.0F));
		// The head pivot sits 4 above the body's, at 18, so its box spans 14 to 18 and turns about
		// the top of the body.
		body.addOrReplaceChild("head", boxes(-3.0F, -4.0F, -3.0F, 6.0F, 4.0F, 5.0F), PartPose.offset(0.0F, -4.0F, -1.0F));
		body.addOrReplaceChild("right_arm", boxes(-1.0F, 0.0F, -1.0F, 1.0F, 3.0F, 2.0F), PartPose.offset(-3.0F, -3.0F, 0.0F));
		body.addOrReplaceChild("left_arm", boxes(0.0F, 0.0F, -1.0F, 1.0F, 3.0F, 2.0F), PartPose.offset(3.0F, -3.0F, 0.0F));
		// The legs hang from the root, not the body, so a body rotation does not move them.
		root.addOrReplaceChild("right_leg", boxes(-1.0F, 0.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(-1.5F, 22.0F, 0.0F));
		root.addOrReplaceChild("left_leg", boxes(-1.0F, 0.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.offset(1.5F, 22.0F, 0.0F));
		// Texture size is 64 by 64.
		return LayerDefinition.create(mesh, 64, 64);
	}

	/**
	 * The body and head bones without their boxes, with the given boxes (six floats each: corner
	 * and size) hung on the head as "ears" or on the body as "tail".
	 */
	protected static LayerDefinition createPartLayer(boolean onHead, float... boxes) {
		MeshDefinition mesh = new MeshDefinition();
		// These bone offsets must match createBodyLayer, so that a part on this layer follows the
		// same pivots as the full body.
		PartDefinition body = mesh.getRoot().addOrReplaceChild("body", boxes(), PartPose.offset(0.0F, 22.0F, 0.0F));
		PartDefinition head = body.addOrReplaceChild("head", boxes(), PartPose.offset(0.0F, -4.0F, -1.0F));
		(onHead ? head : body).addOrReplaceChild(onHead ? "ears" : "tail", boxes(boxes), PartPose.offset(0.0F, 0.0F, 0.0F));
		return LayerDefinition.create(mesh, 64, 64);
	}

	/**
	 * Reads the floats six at a time: corner x, y, z, then width, height, depth. A call with no
	 * floats gives a bone with no boxes, and the count must be a multiple of six, or the last read
	 * runs past the array.
	 */
	private static CubeListBuilder boxes(float... b) {
		CubeListBuilder cubes = CubeListBuilder.create();
		for (int i = 0; i < b.length; i += 6)
			cubes.addBox(b[i], b[i + 1], b[i + 2], b[i + 3], b[i + 4], b[i + 5], new CubeDeformation(0.0F));
		return cubes;
	}

	@Override
	public ModelPart root() {
		return this.root;
	}

	/**
	 * Moves the pose to the body, then to the chosen arm bone. Only meshes from createBodyLayer
	 * have the arm bones this looks up.
	 */
	@Override
	public void translateToHand(HumanoidArm arm, PoseStack poseStack) {
		this.body.translateAndRotate(poseStack);
		this.body.getChild(arm == HumanoidArm.LEFT ? "left_arm" : "right_arm").translateAndRotate(poseStack);
	}

	/**
	 * Puts every part back to its baked pose, then turns the head to the look angles and plays the
	 * animation states that are running.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Without the reset, the rotations and offsets from the last frame would add up from frame
		// to frame.
		this.root.getAllParts().forEach(ModelPart::resetPose);
		// The look angles arrive in degrees and the parts use radians. The animations below add
		// onto these values rather than replacing them.
		this.head.yRot = (float) Math.toRadians(netHeadYaw);
		this.head.xRot = (float) Math.toRadians(headPitch);
		this.animate(entity.idleAnimation, DiggleAnimations.IDLE, ageInTicks);
		this.animate(entity.walkingAnimation, DiggleAnimations.WALKING, ageInTicks);
		this.animate(entity.sneakingAnimation, DiggleAnimations.SNEAKING, ageInTicks);
		this.animate(entity.walkingSneakingAnimation, DiggleAnimations.WALKING_SNEAKING, ageInTicks);
		this.animate(entity.panickingAnimation, DiggleAnimations.PANICKING, ageInTicks);
		this.animate(entity.walkingPanickingAnimation, DiggleAnimations.WALKING_PANICKING, ageInTicks);
		this.animate(entity.startDiggingAnimation, DiggleAnimations.START_DIGGING, ageInTicks);
		this.animate(entity.diggingAnimation, DiggleAnimations.DIGGING, ageInTicks);
		this.animate(entity.stopDiggingAnimation, DiggleAnimations.STOP_DIGGING, ageInTicks);
		this.animate(entity.diggingStoneAnimation, DiggleAnimations.DIGGING_STONE, ageInTicks);
	}
}
