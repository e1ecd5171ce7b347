/*
 * Runs one step of the canvas animation on each timer tick, changing state stored on the
 * FlamesCanvas and then calling canvas.refresh(). In screenState 1 it slides letters 5 pixels per
 * tick and counts reveals up to six. After that it moves the letter at relationIndex to x = 120
 * and y = 60 and stops the timer. In screenState 2 it grows lineHeight to 25, switches
 * overlayIndex and textMode, shrinks lineHeight back to 0, hides the overlay and stops the timer.
 * The task keeps no state of its own: every counter lives on the canvas, so the canvas must set
 * those fields before the timer is scheduled.
 */
import java.util.TimerTask;

final class AnimationTask extends TimerTask
{
    private FlamesCanvas canvas;

    public AnimationTask(FlamesCanvas canvas)
    {
        this.canvas = canvas;
    }

    /**
     * Each call advances positions by at most one 5-pixel step, so the speed of the animation
     * depends only on the timer period.
     */
    public final void run(){

	       if( canvas.screenState == 1){
                  if(canvas.letterIndex != canvas.relationIndex){
                      if(canvas.letterIndex < canvas.relationIndex){
                          if(canvas.lettersRevealed < 6){
                              // The moving letter reaches its target only when the gap is a
                              // multiple of 5, because the check below tests exact equality; a
                              // letter at x = 20 with a target of 45 arrives after five ticks.
                              canvas.letterXs[canvas.letterIndex] += 5;
                          }
                          if(canvas.letterXs[canvas.letterIndex] == canvas.letterXs[canvas.relationIndex]){
                              if(canvas.lettersRevealed < 6){
                                canvas.lettersRevealed++;
                              }
		                   canvas.letterIndex += 1;
		             }
		     }else if(canvas.letterIndex > canvas.relationIndex) {
                         // In the leftward case the moving letter is the one at letterStep, not
                         // letterIndex. When it reaches the target a reveal is counted and
                         // letterStep moves one lower, stopping at 0.
                         if(canvas.letterXs[canvas.letterStep] == canvas.letterXs[canvas.relationIndex]){
                              if(canvas.lettersRevealed < 6){
                                canvas.lettersRevealed += 1;
                              }
                              if(canvas.letterStep > 0)
                              {
                                 canvas.letterStep -= 1;
                             }
		     }
                     // The move comes after the comparison, so an arrival is counted on the tick
                     // after the letter gets there.
                     if(canvas.lettersRevealed < 6){
                         canvas.letterXs[canvas.letterStep] -= 5;
                     }
                 }
                }
                else if(canvas.letterIndex == canvas.relationIndex){ 
                 // When both indexes are equal no letter moves: the tick counts a reveal and
                 // advances letterIndex, capped at 5.
                 if(canvas.lettersRevealed < 6){
                    canvas.lettersRevealed += 1;
                 }
                  if(canvas.letterIndex < 5){
                     canvas.letterIndex += 1 ;
                  }
                
            }
                 if(canvas.lettersRevealed == 6){
                 
                     // After six reveals the relationIndex letter moves toward x = 120 and up
                     // toward y = 60. movedRight is set on every rightward step, whatever the y
                     // check gives. This latches out the leftward branch, and movedLeft latches the
                     // other way.
                     if((canvas.movedLeft == 0) && (canvas.letterXs[canvas.relationIndex] < 120)){
                        canvas.letterXs[canvas.relationIndex] += 5; 
                          if(canvas.letterY > 60)
                            canvas.letterY -= 5;
                            canvas.movedRight = 1; 
                       }
                    if((canvas.movedRight == 0) && (canvas.letterXs[canvas.relationIndex] > 120))
	              {
                          canvas.letterXs[canvas.relationIndex] -= 5; 
                         
                          if(canvas.letterY > 60)
                              canvas.letterY -= 5;
                          canvas.movedLeft = 1; 
                      }
                      // A letter already at x = 120 only climbs, 5 pixels per tick.
                      if((canvas.letterXs[canvas.relationIndex] == 120) && (canvas.letterY > 60)){
                         canvas.letterY -= 5;
                     }
                      // The timer stops once x lies in (110, 120] and y is at or below 60, which
                      // ends the screenState 1 animation.
                      if((canvas.letterXs[canvas.relationIndex] > 110) && (canvas.letterXs[canvas.relationIndex] <= 120) && (canvas.letterY <= 60)){
		         canvas.stopTimer();
		     }
                   }
             }
          else if(canvas.screenState == 2){
                // Phase 0 grows lineHeight by 1 per tick. On reaching 25 it switches to phase 1
                // and sets textMode, so a full grow-and-shrink cycle takes 50 ticks.
                if(canvas.overlayIndex == 0){             
                    if(canvas.lineHeight < 25)
                    {                
                        canvas.lineHeight++;
                        
                        if(canvas.lineHeight >= 25)
                        {
                                canvas.overlayIndex = 1;
                                canvas.textMode = 1;                        
                           }
                    }
                }
              else if(canvas.overlayIndex == 1){
                    if(canvas.lineHeight > 0){                
                        canvas.lineHeight--;
                    }
                    // Once lineHeight reaches 0 the overlay is hidden and ticking stops.
                    if(canvas.lineHeight <= 0)
                    {
                       canvas.showOverlay = 0;
                       canvas.stopTimer();
                    }
               }
           }
	   // refresh runs on every tick, including the one that stopped the timer, so the final
	   // position is still drawn.
	   canvas.refresh();
    }
}
