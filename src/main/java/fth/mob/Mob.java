/*
 * Mob is the base game creature: it stores pixel position, health and combat stats, and turns
 * movement, attack, bomb, arrow and chest requests into changes in its own state and calls to the
 * map, consumable, mob and particle modules. Each update tick advances the animation, runs the
 * behaviours, applies any knockback, counts down the invulnerability and action-delay timers, and
 * then re-derives the tile, screen and collision boxes from mobX/mobY. movementDelay is the shared
 * lock: most actions return early while it is positive and set it to 20 once they succeed. Damage
 * leads to knockback and timed invulnerability, or, at zero health, to a pixel-particle burst,
 * optional child spawns and removal.
 */
package fth.mob;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import fth.CollisionModule;
import fth.items.Arrow.ArrowDirection;
import fth.items.ConsumableModule;
import fth.lighting.Light;
import fth.map.MapModule;
import fth.mob.Behaviors.BehaviorType;
import fth.mob.MobAnimationSet.MobPosition;
import fth.mob.MobModule.MobType;
import fth.particles.ParticleModule;
import fth.particles.ParticleModule.ParticleSet;
import fth.particles.ParticleModule.ParticleType;
import fth.statemachine.Module;
import fth.statemachine.State;
import fth.utilities.CollisionRectangle;
import fth.utilities.Render;
import fth.utilities.Utilities;

import java.util.ArrayList;

/**
 * The constructor leaves sprite, mobType, speed and the health and damage stats unassigned, so
 * health and healthMax start at 0 and sprite is null; update, render and every directional action
 * dereference sprite, so it must be set before any of them runs.
 */
public class Mob {
  
  /**
   * Module references are looked up once in the constructor from the global State, so those
   * modules must already be registered when a Mob is created.
   */
  protected CollisionModule collision;
  protected ConsumableModule consumable;
  protected MapModule map;
  protected MobModule mob;
  protected ParticleModule particle;
  
  protected MobAnimationSet sprite;
  
  protected MobModule.MobType mobType;
  
  /**
   * The Mob's exact coordinate in the game
   */
  protected float mobX, mobY;
  /**
   * The tile within the current room that the Mob occupys
   */
  protected int tileX, tileY;
  /**
   * The Mob's current screen coordinates
   */
  protected int screenX, screenY;
  /**
   * The tile coordinates in the current room that this mob spawned
   */
  protected int spawnX, spawnY;
  
  /**
   * health is kept in 0..healthMax by increaseHealth and decreaseHealth.
   */
  protected int health, healthMax;
  protected float speed;
  protected int attackDamage, collisionDamage;
  
  /**
   * When spawnType is non-null, destroyMob spawns spawnAmount mobs of this type where this mob
   * died.
   */
  protected MobType spawnType;
  protected int spawnAmount;
  
  public MobAnimationSet getSprite() { return sprite; }
  public MobType getMobType() { return mobType; }
  
  /**
   * Gets and sets the Mob's x coordinate.
   */
  public float getMobX() { return mobX; }
  public void setMobX(float x) { mobX = x;  }
  
  /**
   * Gets and sets the Mob's y coordinate.
   */
  public float getMobY() { return mobY; }
  public void setMobY(float y) { mobY = y;  }
  
  public int getTileX() { return tileX; }
  public int getTileY() { return tileY; }
  
  public int getScreenX() { return screenX; }
  public int getScreenY() { return screenY; }
  
  /**
   * Gets the tile x coordinate that the Mob is spawned at.
   * Used for reference only. Use getMobX to get the exact
   * x coordinate that you are looking for visually.
   * @return The tile x coordinate spawn point of the Mob.
   */
  public int getSpawnX() { return spawnX; }
  public void setSpawnX(int x) { spawnX = x; }
  
  /**
   * Gets the tile y coordinate that the Mob is spawned at.
   * Used for reference only. Use getMobY to get the exact
   * y coordinate that you are looking for visually.
   * @return The tile y coordinate spawn point of the Mob.
   */
  public int getSpawnY() { return spawnY; }
  public void setSpawnY(int y) { spawnY = y; }
  
  /**
   * Returns the current health of the Mob.
   * @return The Mob's health.
   */
  public int getHealth() { return health; }

  /**
   * Increases the Mob's health by the given amount.
   * @param amount The amount to increase the Mob's health.
   */
  public void increaseHealth(int amount)   {
    // Health already at or above the maximum is left alone; otherwise the sum is clamped, e.g.
    // healthMax 10, health 8, amount 5 gives 13, which becomes 10.
    if(health < healthMax) { health += amount; }
    if(health > healthMax) { health = healthMax; }
  }
  
  /**
   * Decreases the Mob's health by the given amount,
   * clamping it at 0.
   * @param amount The amount to decrease from health.
   */
  public void decreaseHealth(int amount) {
    // Clamps at zero: health 3 minus amount 5 gives -2, which becomes 0; health already at 0 stays
    // 0.
    if(health > 0) { health -= amount; }
    if(health < 0) { health = 0; }
  }
  
  /**
   * Returns the max health of the current Mob.
   * @return The Mob's max possible health.
   */
  public int getHealthMax() { return healthMax; }
  
  /**
   * Returns the Mob's movement speed.
   * @return The Mob's moving speed.
   */
  public float getSpeed() { return speed; }
  
  /**
   * Returns the Mob's attackDamage.
   * @return The Mob's attackDamage.
   */
  public int getAttackDamage() { return attackDamage; }
  
  /**
   * Returns the Mob's collisionDamage.
   * @return The Mob's collisionDamage.
   */
  public int getCollisionDamage() { return collisionDamage; }
  
  public MobType getSpawnType() { return spawnType; }
  public int getSpawnAmount() { return spawnAmount; }
  
  /**
   * The list is returned by reference, so callers that add to it change this mob's behaviour types
   * directly.
   */
  protected ArrayList<BehaviorType> behaviorTypes = new ArrayList<BehaviorType>();
  public ArrayList<BehaviorType> getBehaviorTypes() { return behaviorTypes; }
  protected Behaviors behaviors;
  
  /**
   * Frames left before the next move or action is allowed; attacks, bombs, arrows and chests set
   * it to 20 and knockback sets it to 12.
   */
  protected int movementDelay = 0;
  
  protected Light light;
  
  /**
   * Three boxes in map-render coordinates: movementBox for wall collision, hitBox for being hit,
   * attackBox for the area this mob's attacks reach.
   */
  public CollisionRectangle movementBox, hitBox, attackBox;
  
  /**
   * Frames of knockback left; each frame pushes the mob KNOCKBACK_SPEED pixels away from the
   * stored damage point.
   */
  protected int knockbackAmount;
  protected float knockBackDamageX, knockBackDamageY;
  private static final int KNOCKBACK_SPEED = 3;
  
  /**
   * Frames of invulnerability left; takeDamage ignores all damage until this reaches zero.
   */
  protected int invulnerableAmount;
  
  public Light getLight()                         { return light; }
  public CollisionRectangle getMovementBox()      { return movementBox; }
  public CollisionRectangle getHitBox()           { return hitBox; }
  public CollisionRectangle getAttackBox()        { return attackBox; }
  public void increaseInvulnerableAmount(int amount) { invulnerableAmount += amount; }
  public boolean isInvulnerable()                 {
    if(invulnerableAmount > 0) { return true; }
    return false;
  }
  
  /**
   * sendToSpawn runs first so that tileX/tileY are set before the light is placed on them and
   * mobX/mobY are set before the boxes are positioned.
   */
  public Mob(int spawnTileX, int spawnTileY) {
    collision = (CollisionModule)State.getModule(Module.ModuleType.COLLISION);
    consumable = (ConsumableModule)State.getModule(Module.ModuleType.CONSUMABLE);
    map = (MapModule)State.getModule(Module.ModuleType.MAP);
    mob = (MobModule)State.getModule(Module.ModuleType.MOB);
    particle = (ParticleModule)State.getModule(Module.ModuleType.PARTICLE);
    
    spawnX = spawnTileX;
    spawnY = spawnTileY;
    
    sendToSpawn();
    
    light = new Light(getTileX(), getTileY(), (byte)6, (byte)10);
    
    behaviors = new Behaviors(this);
    
    movementBox = new CollisionRectangle(12, 8);
    // The movement box is centred horizontally with its top edge at mobY, so it covers the lower
    // part of the sprite; updateCoordinates uses the same formula.
    movementBox.setPosition((map.getMapRenderX(false) + mobX) - movementBox.getWidth() / 2,
                            (map.getMapRenderY(false) + mobY));
    hitBox = new CollisionRectangle(10, 10);
    hitBox.setPosition((map.getMapRenderX(false) + mobX) - hitBox.getWidth() / 2,
                       (map.getMapRenderY(false) + mobY) - hitBox.getHeight() / 2);
    attackBox = new CollisionRectangle(4, 4);
    attackBox.setPosition((map.getMapRenderX(false) + mobX) - attackBox.getWidth() / 2, 
                          (map.getMapRenderY(false) + mobY) - attackBox.getWidth() / 2 - 12);
  }
  public void update() {
    // Walking poses fall back to facing poses before the behaviours run, so a walk animation shows
    // only on frames where something moves the mob again after this point.
    sprite.update();
    
    if(sprite.getPosition() == MobPosition.WALK_NORTH) { sprite.setPosition(MobPosition.FACE_NORTH); }
    if(sprite.getPosition() == MobPosition.WALK_SOUTH) { sprite.setPosition(MobPosition.FACE_SOUTH); }
    if(sprite.getPosition() == MobPosition.WALK_EAST) { sprite.setPosition(MobPosition.FACE_EAST); }
    if(sprite.getPosition() == MobPosition.WALK_WEST) { sprite.setPosition(MobPosition.FACE_WEST); }
    
    behaviors.update();
    // Knockback runs after the behaviours, so a knockback push in the same frame decides the final
    // pose and position.
    if(knockbackAmount > 0) { knockback(); }
    
    if(invulnerableAmount > 0) { invulnerableAmount--; }
    
    if(light != null) {
      light.setLightX(getTileX());
      light.setLightY(getTileY());
    }
    
    if(movementDelay > 0) { movementDelay--; }
    // Coordinates and boxes are re-derived after all movement in this frame, so the collision
    // checks below use the new positions.
    updateCoordinates();
    
    // Only the hero takes contact damage: every other active mob whose hit box overlaps the hero's
    // deals its collisionDamage, and the 96-frame invulnerability from takeDamage stops this from
    // repeating each frame.
    if(mob.getHero() == this) {
      for(Mob m : mob.getActiveMobs()) {
        if(m != this) {
          if(m.getHitBox().collidesWith(getHitBox())) {
            takeDamage(m.getMobX(), m.getMobY(), m.getCollisionDamage());
          }
        }
      }
    }
  }
  private void updateCoordinates() {
    // Pixel position becomes a tile index by integer division, and the tile index becomes a screen
    // (room) index the same way; e.g. tileX equal to 2 * ROOM_WIDTH + 1 gives screenX 2.
    tileX = (int)(mobX / MapModule.TILE_SIZE);
    tileY = (int)(mobY / MapModule.TILE_SIZE);
    
    screenX = tileX / MapModule.ROOM_WIDTH;
    screenY = tileY / MapModule.ROOM_HEIGHT;
    
    movementBox.setPosition((map.getMapRenderX(false) + mobX) - movementBox.getWidth() / 2,
        (map.getMapRenderY(false) + mobY));
    hitBox.setPosition((map.getMapRenderX(false) + mobX) - hitBox.getWidth() / 2,
                       (map.getMapRenderY(false) + mobY) - hitBox.getHeight() / 2);
    // Direction is read from the pose's name, so every NORTH pose (face, walk, attack) places the
    // box the same way; in each branch the offsets use the width the box had before this call's
    // resize.
    if(sprite.getPosition().toString().contains("NORTH")) {
      // North and south use a tall 6x16 box above or below the centre; east and west use a wide
      // 16x6 box shifted 13 pixels to that side.
      attackBox.setPositionAndSize((map.getMapRenderX(false) + mobX) - attackBox.getWidth() / 2, 
                                   (map.getMapRenderY(false) + mobY) - attackBox.getWidth() / 2 - 18, 6, 16);
    }
    else if(sprite.getPosition().toString().contains("SOUTH")) {
      attackBox.setPositionAndSize((map.getMapRenderX(false) + mobX) - attackBox.getWidth() / 2, 
                                   (map.getMapRenderY(false) + mobY) - attackBox.getWidth() / 2 + 8, 6, 16);
    }
    else if(sprite.getPosition().toString().contains("EAST")) {
      attackBox.setPositionAndSize((map.getMapRenderX(false) + mobX) - attackBox.getWidth() / 2 + 13, 
                                   (map.getMapRenderY(false) + mobY) - attackBox.getWidth() / 2 + 6, 16, 6);
    }
    else if(sprite.getPosition().toString().contains("WEST")) {
      attackBox.setPositionAndSize((map.getMapRenderX(false) + mobX) - attackBox.getWidth() / 2 - 13, 
                                   (map.getMapRenderY(false) + mobY) - attackBox.getWidth() / 2 + 6, 16, 6);
    }
  }
  public void render() {
    // Sprites are drawn centred on mobX/mobY, while the boxes use getMapRender*(false); the true
    // flag chooses the drawing offset.
    float renderX = (map.getMapRenderX(true) + mobX) - sprite.getWidth() / 2;
    float renderY = (map.getMapRenderY(true) + mobY) - sprite.getHeight() / 2;
    sprite.render(renderX, renderY);
    
    if(invulnerableAmount > 0) {
      // While invulnerable, a half-transparent red copy is drawn over the sprite for counter
      // values 5, 6 and 7 of every 8, which gives a flicker.
      if(invulnerableAmount % 8 > 4) {
        sprite.render(renderX, renderY, new Color(1, 0, 0, 0.5f));
      }
    }
    
    // Debug mode outlines the three boxes: green for movement, red for hit, gold for attack.
    if(State.getDebug()) {
      Render.startShape(ShapeType.Line);
      Render.getShapeRenderer().setColor(Color.GREEN);
      Render.getShapeRenderer().rect(movementBox.getRectangleX(), movementBox.getRectangleY(), 
                               movementBox.getWidth(), movementBox.getHeight());
      Render.getShapeRenderer().setColor(Color.RED);
      Render.getShapeRenderer().rect(hitBox.getRectangleX(), hitBox.getRectangleY(), 
                               hitBox.getWidth(), hitBox.getHeight());
      Render.getShapeRenderer().setColor(Color.GOLD);
      Render.getShapeRenderer().rect(attackBox.getRectangleX(), attackBox.getRectangleY(), 
                               attackBox.getWidth(), attackBox.getHeight());
      Render.endShape();
    }
  }
  public void tryAttack() {
    // The checks run in the order NORTH, SOUTH, EAST, WEST against the pose name; a pose naming
    // none of them does nothing.
    if(sprite.getPosition().toString().contains("NORTH")) { attackNorth(); }
    else if(sprite.getPosition().toString().contains("SOUTH")) { attackSouth(); }
    else if(sprite.getPosition().toString().contains("EAST")) { attackEast(); }
    else if(sprite.getPosition().toString().contains("WEST")) { attackWest(); }
  }
  public void attackNorth() {
    // The attack is skipped while the delay runs, so one attack lands at most every 20 frames; the
    // two-argument setPosition gives an attack pose and then a facing pose.
    if(movementDelay > 0) { return; }
    sprite.setPosition(MobPosition.ATTACK_NORTH, MobPosition.FACE_NORTH);
    tryHitMob();
    movementDelay = 20;
  }
  public void attackSouth() {
    if(movementDelay > 0) { return; }
    sprite.setPosition(MobPosition.ATTACK_SOUTH, MobPosition.FACE_SOUTH);
    tryHitMob();
    movementDelay = 20;
  }
  public void attackEast() {
    if(movementDelay > 0) { return; }
    sprite.setPosition(MobPosition.ATTACK_EAST, MobPosition.FACE_EAST);
    tryHitMob();
    movementDelay = 20;
  }
  public void attackWest() {
    if(movementDelay > 0) { return; }
    sprite.setPosition(MobPosition.ATTACK_WEST, MobPosition.FACE_WEST);
    tryHitMob();
    movementDelay = 20;
  }
  private void tryHitMob() {
    // Each active mob whose hit box overlaps this mob's attack box takes attackDamage, with this
    // mob's position as the source that sets its knockback direction.
    ArrayList<Mob> allMobs = mob.getActiveMobs();
    Mob m;
    for(int i = 0; i < allMobs.size(); i++) {
      m = allMobs.get(i);
      if(m.getHitBox().collidesWith(attackBox)) {
        m.takeDamage(mobX, mobY, attackDamage);
      }
    }
  }
  private void knockback() {
    knockbackAmount--;
    // The angle runs from this mob to the damage source: 45 to 135 gives a push north, 225 to 315
    // a push south, at most 45 or at least 315 a push west, and 135 to 225 a push east; the
    // boundary values 45, 135, 225 and 315 go to the first branch that matches.
    float angle = Utilities.calculateAngleInDegrees(mobX, mobY, knockBackDamageX, knockBackDamageY);
       if(angle >= 45 && angle <= 135) { knockbackNorth(); }
       else if(angle >= 225 && angle <= 315) { knockbackSouth(); }
       else if(angle <= 45 || angle >= 315) { knockbackWest(); }
       else if(angle >= 135 && angle <= 225) { knockbackEast(); }
  }
  public boolean knockbackNorth() {
    // Knockback follows the same test-then-commit pattern as movement, but with a fixed 3 pixels
    // and a pose facing away from the push; on hitting the map the box is moved back and
    // knockbackAmount is zeroed, which ends the whole knockback.
    movementBox.adjustY(-KNOCKBACK_SPEED);
    if(!map.mobCollidesWithMap(this)) {
      sprite.setPosition(MobPosition.WALK_SOUTH);
      mobY -= KNOCKBACK_SPEED;
      return true;
    }
    else {
      sprite.setPosition(MobPosition.FACE_SOUTH);
      movementBox.adjustY(KNOCKBACK_SPEED);
      knockbackAmount = 0;
      return false;
    }
  }
  public boolean knockbackSouth() {
    movementBox.adjustY(KNOCKBACK_SPEED);
    if(!map.mobCollidesWithMap(this)) {
      sprite.setPosition(MobPosition.WALK_NORTH);
      mobY += KNOCKBACK_SPEED;
      return true;
    }
    else {
      sprite.setPosition(MobPosition.FACE_NORTH);
      movementBox.adjustY(-KNOCKBACK_SPEED);
      knockbackAmount = 0;
      return false;
    }
  }
  public boolean knockbackEast() {
    movementBox.adjustX(KNOCKBACK_SPEED);
    if(!map.mobCollidesWithMap(this)) {
      sprite.setPosition(MobPosition.WALK_WEST);
      mobX += KNOCKBACK_SPEED;
      return true;
    }
    else {
      sprite.setPosition(MobPosition.FACE_WEST);
      movementBox.adjustX(-KNOCKBACK_SPEED);
      knockbackAmount = 0;
      return false;
    }
  }
  public boolean knockbackWest() {
    movementBox.adjustX(-KNOCKBACK_SPEED);
    if(!map.mobCollidesWithMap(this)) {
      sprite.setPosition(MobPosition.WALK_EAST);
      mobX -= KNOCKBACK_SPEED;
      return true;
    }
    else { 
      sprite.setPosition(MobPosition.FACE_EAST);
      movementBox.adjustX(KNOCKBACK_SPEED);
      knockbackAmount = 0;
      return false;
    }
  }
  public boolean moveNorth() {
    // While the delay runs this returns true without moving, so callers cannot tell a blocked
    // delay from a successful step.
    if(movementDelay > 0) { return true; }
    // The movement box is shifted first and tested against the map; mobY changes only if there is
    // no collision, otherwise the box is shifted back and the mob just turns to face that way.
    movementBox.adjustY(-speed);
    if(!map.mobCollidesWithMap(this)) {
      sprite.setPosition(MobPosition.WALK_NORTH);
      mobY -= speed;
      return true;
    }
    else {
      sprite.setPosition(MobPosition.FACE_NORTH);
      movementBox.adjustY(speed);
      return false;
    }
  }
  public boolean moveSouth() {
    if(movementDelay > 0) { return true; }
    movementBox.adjustY(speed);
    if(!map.mobCollidesWithMap(this)) {
      sprite.setPosition(MobPosition.WALK_SOUTH);
      mobY += speed;
      return true;
    }
    else {
      sprite.setPosition(MobPosition.FACE_SOUTH);
      movementBox.adjustY(-speed);
      return false;
    }
  }
  public boolean moveEast() {
    if(movementDelay > 0) { return true; }
    movementBox.adjustX(speed);
    if(!map.mobCollidesWithMap(this)) {
      sprite.setPosition(MobPosition.WALK_EAST);
      mobX += speed;
      return true;
    }
    else {
      sprite.setPosition(MobPosition.FACE_EAST);
      movementBox.adjustX(-speed);
      return false;
    }
  }
  public boolean moveWest() {
    if(movementDelay > 0) { return true; }
    movementBox.adjustX(-speed);
    if(!map.mobCollidesWithMap(this)) {
      sprite.setPosition(MobPosition.WALK_WEST);
      mobX -= speed;
      return true;
    }
    else {
      sprite.setPosition(MobPosition.FACE_WEST);
      movementBox.adjustX(speed);
      return false;
    }
  }
  public void tryDropBomb() {
    if(movementDelay > 0) { return; }
    // Only the hero needs bombs in stock; other mobs can always drop one.
    if(mob.getHero() == this && consumable.getTotalBombs() == 0) { return; }
    // The target is the tile next to the mob in the direction it faces, e.g. facing east from tile
    // (4,3) targets (5,3).
    int placeX = tileX;
    int placeY = tileY;
    
    if(sprite.getPosition().toString().contains("NORTH")) { placeY--; }
    else if(sprite.getPosition().toString().contains("SOUTH")) { placeY++; }
    else if(sprite.getPosition().toString().contains("EAST")) { placeX++; }
    else if(sprite.getPosition().toString().contains("WEST")) { placeX--; }
    
    // Nothing is dropped onto a tile that blocks movement or that already holds a bomb, and the
    // delay is not started in that case.
    if(map.isTileBlockMovement(placeX, placeY)) { return; }
    if(consumable.getBombAt(placeX, placeY) != null) { return; }
    
    // The last argument tells the consumable module whether the hero dropped the bomb.
    consumable.dropBomb(placeX, placeY, mob.getHero() == this);
    
    if(sprite.getPosition().toString().contains("NORTH")) {
      sprite.setPosition(MobPosition.ATTACK_NORTH, MobPosition.FACE_NORTH);
    }
    else if(sprite.getPosition().toString().contains("SOUTH")) {
      sprite.setPosition(MobPosition.ATTACK_SOUTH, MobPosition.FACE_SOUTH);
    }
    else if(sprite.getPosition().toString().contains("EAST")) {
      sprite.setPosition(MobPosition.ATTACK_EAST, MobPosition.FACE_EAST);
    }
    else if(sprite.getPosition().toString().contains("WEST")) {
      sprite.setPosition(MobPosition.ATTACK_WEST, MobPosition.FACE_WEST);
    }
    movementDelay = 20;
  }
  public void tryFireArrow() {
    if(movementDelay > 0) { return; }
    if(mob.getHero() == this && consumable.getTotalArrows() == 0) { return; }
    
    // Every arrow starts from the same offset (8 left and 7 up of the mob's centre) whatever the
    // direction; the direction is passed separately.
    float fireX = mobX - 8;
    float fireY = mobY - 7;
    
    if(sprite.getPosition().toString().contains("NORTH")) {
      consumable.fireArrow(fireX, fireY, this, ArrowDirection.NORTH, mob.getHero() == this);
      sprite.setPosition(MobPosition.ATTACK_NORTH, MobPosition.FACE_NORTH);
    }
    else if(sprite.getPosition().toString().contains("SOUTH")) {
      consumable.fireArrow(fireX, fireY, this, ArrowDirection.SOUTH, mob.getHero() == this);
      sprite.setPosition(MobPosition.ATTACK_SOUTH, MobPosition.FACE_SOUTH);
    }
    else if(sprite.getPosition().toString().contains("EAST")) {
      consumable.fireArrow(fireX, fireY, this, ArrowDirection.EAST, mob.getHero() == this);
      sprite.setPosition(MobPosition.ATTACK_EAST, MobPosition.FACE_EAST);
    }
    else if(sprite.getPosition().toString().contains("WEST")) {
      consumable.fireArrow(fireX, fireY, this, ArrowDirection.WEST, mob.getHero() == this);
      sprite.setPosition(MobPosition.ATTACK_WEST, MobPosition.FACE_WEST);
    }
    // The delay is set even when the pose matched no direction and no arrow was fired.
    movementDelay = 20;
  }
  public void tryOpenChest() {
    if(movementDelay > 0) { return; }
    // Only the hero needs a key; the target tile is chosen the same way as for tryDropBomb, and
    // nothing happens unless a chest is there.
    if(mob.getHero() == this && consumable.getTotalKeys() == 0) { return; }
    int placeX = tileX;
    int placeY = tileY;
    
    if(sprite.getPosition().toString().contains("NORTH")) { placeY--; }
    else if(sprite.getPosition().toString().contains("SOUTH")) { placeY++; }
    else if(sprite.getPosition().toString().contains("EAST")) { placeX++; }
    else if(sprite.getPosition().toString().contains("WEST")) { placeX--; }
    
    if(consumable.getChestAt(placeX, placeY) == null) { return; }
    
    consumable.openChest(placeX, placeY);
    
    movementDelay = 20;
  }
  public void takeDamage(float x, float y, int amount) {
    // Damage is ignored while invulnerable; otherwise the mob either dies or is knocked back, then
    // gains 16 * 6 = 96 frames of invulnerability and the screen shakes.
    if(invulnerableAmount == 0) {
      decreaseHealth(amount);
      if(health <= 0) { destroyMob(x, y); }
      else { initKnockback(x, y); }
      invulnerableAmount += 16 * 6;
      map.initSreenShake(2);
    }
  }
  private void initKnockback(float damageX, float damageY) {
    // 12 frames at KNOCKBACK_SPEED 3 push up to 36 pixels, unless the map stops it earlier; the
    // same 12-frame movementDelay blocks moves and actions meanwhile.
    knockbackAmount = 12;
    knockBackDamageX = damageX;
    knockBackDamageY = damageY;
    movementDelay = 12;
    knockbackParticles();
  }
  private void knockbackParticles() {
    // Reads the current frame's pixels: the texture data is prepared, the frame flipped vertically
    // for the read and flipped back afterwards, and the pixmap freed only when disposePixmap
    // reports that the caller owns it.
    Sprite currentFrame = sprite.getCurrentAnimation().getCurrentFrame();
    currentFrame.getTexture().getTextureData().prepare();
    currentFrame.flip(false, true);
    Pixmap pixmap = currentFrame.getTexture().getTextureData().consumePixmap();
    Color particleColors[][] = new Color[currentFrame.getRegionWidth()][currentFrame.getRegionHeight()];
    for(int x = 0; x < currentFrame.getRegionWidth(); x++) {
      for(int y = 0; y < currentFrame.getRegionHeight(); y++) {
        particleColors[x][y] = new Color(pixmap.getPixel(currentFrame.getRegionX() + x, currentFrame.getRegionY() + y));
      }
    }
    if(currentFrame.getTexture().getTextureData().disposePixmap()) { pixmap.dispose(); }
    currentFrame.flip(false, true);
    
    float renderX, renderY;
    // Particles fly along the angle from the damage point to the mob, i.e. away from the hit.
    float angle = Utilities.calculateAngleInDegrees(knockBackDamageX, knockBackDamageY, mobX, mobY);
    for(int x = 0; x < currentFrame.getRegionWidth(); x++) {
      for(int y = 0; y < currentFrame.getRegionHeight(); y++) {
        // Each non-transparent pixel spawns one particle in its own colour at its place in the
        // sprite, plus a red blood particle when randomInt(2) returns 0.
        if(particleColors[x][y].a > 0) {
          renderX = (int)(mobX + x) - sprite.getWidth() / 2;
          renderY = (int)(mobY + y) - sprite.getHeight() / 2;
          if(Utilities.randomInt(2) == 0) {
             particle.newParticle(renderX, renderY, angle, ParticleType.BLOOD, ParticleSet.BLOOD_RED);
          }
          particle.newParticle(renderX, renderY, angle, ParticleType.DISCOMBOBULATION,
              particleColors[x][y]);
        }
      }
    }
  }
  public void destroyMob(float damageX, float damageY) {
    // Only non-hero mobs may leave a random drop.
    if(mob.getHero() != this) { consumable.attemptGenerateRandomDrop(mobX, mobY); }
    Sprite currentFrame = sprite.getCurrentAnimation().getCurrentFrame();
    currentFrame.getTexture().getTextureData().prepare();
    currentFrame.flip(false, true);
    Pixmap pixmap = currentFrame.getTexture().getTextureData().consumePixmap();
    Color particleColors[][] = new Color[currentFrame.getRegionWidth()][currentFrame.getRegionHeight()];
    for(int x = 0; x < currentFrame.getRegionWidth(); x++) {
      for(int y = 0; y < currentFrame.getRegionHeight(); y++) {
        particleColors[x][y] = new Color(pixmap.getPixel(currentFrame.getRegionX() + x, currentFrame.getRegionY() + y));
      }
    }
    if(currentFrame.getTexture().getTextureData().disposePixmap()) { pixmap.dispose(); }
    currentFrame.flip(false, true);
    
    float renderX, renderY;
    // Like knockbackParticles, but each visible pixel spawns both an OBLITERATE and a
    // DISCOMBOBULATION particle, and blood is spawned when randomInt(5) returns 0.
    float angle = Utilities.calculateAngleInDegrees(damageX, damageY, mobX, mobY);
    for(int x = 0; x < currentFrame.getRegionWidth(); x++) {
      for(int y = 0; y < currentFrame.getRegionHeight(); y++) {
        if(particleColors[x][y].a > 0) {
          renderX = (int)(mobX + x) - sprite.getWidth() / 2;
          renderY = (int)(mobY + y) - sprite.getHeight() / 2;
          if(Utilities.randomInt(5) == 0) {
             particle.newParticle(renderX, renderY, angle, ParticleType.BLOOD, ParticleSet.BLOOD_RED);
          }
          particle.newParticle(renderX, renderY, angle, ParticleType.OBLITERATE,
              particleColors[x][y]);
          particle.newParticle(renderX, renderY, angle, ParticleType.DISCOMBOBULATION,
              particleColors[x][y]);
        }
      }
    }
    
    // Each child starts at this mob's exact pixel position, copies its spawn tile so sendToSpawn
    // returns it to the parent's spawn, is knocked back by the same hit and gets 96 frames of
    // invulnerability so the killing blow cannot hit it at once.
    if(spawnType != null) {
      Mob spawnedMob;
      for(int x = 0; x < spawnAmount; x++) {
        spawnedMob = mob.spawnMob(spawnType, tileX, tileY);
        spawnedMob.setMobX(mobX);
        spawnedMob.setMobY(mobY);
        spawnedMob.setSpawnX(spawnX);
        spawnedMob.setSpawnY(spawnY);
        spawnedMob.initKnockback(damageX, damageY);
        spawnedMob.increaseInvulnerableAmount(16 * 6);
      }
    }
    
    // Removal comes last, after every read of this mob's position and sprite.
    mob.removeMob(this);
  }
  /**
   * Moves the mob to its spawn tile, offset 8 pixels into the tile, e.g. spawn tile (3,2) gives
   * mobX = 3 * TILE_SIZE + 8 and mobY = 2 * TILE_SIZE + 8; the collision boxes move only on the
   * next updateCoordinates.
   */
  public void sendToSpawn() {
    tileX = spawnX;
    tileY = spawnY;
    mobX = (tileX * MapModule.TILE_SIZE) + 8;
    mobY = (tileY * MapModule.TILE_SIZE) + 8;
    screenX = tileX / MapModule.ROOM_WIDTH;
    screenY = tileY / MapModule.ROOM_HEIGHT;
  }
}
