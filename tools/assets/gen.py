#!/usr/bin/env python3
"""Writes the placeholder assets under src/main/assets (run from the repository root).

Atlases: every region ui/ResourceNames names, plus the few the code asks for by a string of its own,
each a solid rectangle on one PNG page per atlas (digits, letters and label-less buttons carry their
text). Spine 3.6 binary skeletons with the bones, slots, attachments and animations the code looks up.
Silent sounds (lame, oggenc), the font copied from Debian's fonts-wqy-microhei, solid KTX backgrounds.
"""
import math, os, re, shutil, struct, subprocess, tempfile, wave, zlib

ROOT = os.getcwd()
ASSETS = os.path.join(ROOT, 'src/main/assets')
JAVA = os.path.join(ROOT, 'src/main/java/com/veldevo/panels')
FONT = '/usr/share/fonts/truetype/wqy/wqy-microhei.ttc'  # Japanese, Chinese and Latin; FreeType reads face 0


def src(path):
    with open(os.path.join(JAVA, path), encoding='utf-8') as f:
        return f.read()


def out(path, data):
    path = os.path.join(ASSETS, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)

# ---------------------------------------------------------------- regions
ATLAS_FILE = dict(re.findall(r'(\w+)\("image/(\w+)\.atlas"', src('ui/Graphics.java')))
REGIONS = {}  # atlas file -> {name: None}, in order
for name, atlas in re.findall(r'\(\s*"([^"]+)",\s*Graphics\.AtlasName\.(\w+)\)', src('ui/ResourceNames.java')):
    REGIONS.setdefault(ATLAS_FILE[atlas], {})[name] = None
for a in ATLAS_FILE.values():
    REGIONS.setdefault(a, {})
REGIONS['worldmap'].update(('map%d' % i, None) for i in range(1, 23))  # WorldMap.endInitialize
for i in range(1, 5):  # building and character of AnimationData's world-map skeletons
    REGIONS['worldmap_bg_0%d' % i].update({'building_0%d' % i: None, 'character_0%d' % i: None})


def size(atlas, n):
    if atlas == 'patch' and re.match(r'window_(grey|white|cream)_\d$', n):
        return (8, 8)  # ThreePatchWindowUIActor: square pieces, so a window is as tall as asked plus its caps
    if atlas == 'patch' and re.match(r'window_(corner|frame|base)$', n):
        return (40, 40)  # DialogUIBaseWindowA's 16x23 tiles: header at 448, close button at 240,380
    rules = [(r'^map\d+$', (720, 639)), (r'^pattern$', (483, 451)), (r'^bar_', (420, 36)), (r'^logo', (500, 220)),
             (DIGITS + '$', (32, 40)),
             (r'^(text_.|shuffle_text\d|stage_clear_.|last_bonus_.)$', (40, 48)),
             (r'^(panel_0|panel_fire|gimmickPanel|boostitem|c\d|snowman|targetitem|dynamite_effect10|item_0)', (76, 76)),
             (r'^mailbox_window', (584, 64)), (r'^mail_banner', (560, 64)),  # vertical patches as wide as their lists
             (r'^character_(frame|icon_bg)$', (105, 105)),  # NameAndIconSelectDialogUI: icons 136.3 apart with 30 between
             (r'^alpha$', (9, 9)),  # FacebookHiScoreDialogUI: ranking cells (two-patch alpha at 2x around 150) 225 apart
             (r'^(game_base|button__base|header_base|window_|mailbox_|name_input)', (48, 64)),
             # WorldMapHeader's footer: on the screen's bottom edge, addTextCenter(0, -40) puts the 22 px
             # captions 37 px below the image's centre; 128 tall puts them 27 px up, on the image's lower
             # part under its word (64 tall put them at -5, half below the screen)
             (r'^dq_window_button$', (150, 128)), (r'^friend_invitation$', (64, 128)),
             (r'button|_vi|_icon$|twitter|facebook_map', (150, 64)), (r'^character_icon', (96, 96)),
             (r'^stage(\d|_m|_gray)', (90, 90)), (r'^(building|character)_', (200, 200)),
             (r'window|_bg|base|header|dialog|frame', (128, 128))]
    for pat, wh in rules:
        if re.search(pat, n):
            return wh
    return (64, 64)


DIGITS = r'^(score_text|score_|map_text|gp_text|booster_text|map_icon_life_text|moves_|fold_|bombtext_)(\d)'
NAMED = {'red': (220, 60, 60), 'blue': (60, 110, 230), 'green': (60, 170, 80), 'yellow': (235, 200, 40),
         'pink': (240, 120, 180), 'cyan': (50, 190, 210), 'orange': (240, 140, 40), 'black': (25, 25, 25),
         'white': (245, 245, 245), 'grey': (140, 140, 140), 'gray': (140, 140, 140), 'cream': (245, 232, 195),
         'google': (250, 250, 250), 'lightblue': (140, 200, 250), 'w': (245, 245, 245)}


def colour(atlas, n):
    key = re.sub(r'(_?\d+|_[a-c])$', '', n) if atlas == 'patch' else n  # the pieces of one patch match
    key = 'map%d' % (int(n[3:]) % 2) if re.match(r'map\d+$', n) else key  # map rows alternate
    key = re.sub(DIGITS + '$', r'\1', key)  # a font's digits match
    rgb = None
    for word in re.split(r'[_\d]+', key):
        if word in NAMED:
            rgb = NAMED[word]
    if rgb is None:
        h = zlib.crc32(key.encode()) % 360 / 60.0
        x = 1 - abs(h % 2 - 1)
        r, g, b = [(1, x, 0), (x, 1, 0), (0, 1, x), (0, x, 1), (x, 0, 1), (1, 0, x)][int(h)]
        rgb = tuple(int(60 + 170 * c) for c in (r, g, b))
    if re.search(r'gray|_off$', n) and 'gray' not in key.split('_')[:1]:
        rgb = tuple((sum(rgb) // 3 + c) // 2 for c in rgb)  # a control's idle or disabled state: faded
    if re.search(r'select|tab_2$', n):
        rgb = tuple((c + 255) // 2 for c in rgb)  # a selected or second state: lighter
    alpha = 120 if re.search(r'shadow|alpha|overlay|glow|smoke', n) else 255
    return rgb + (alpha,)


WORDS = {'close_button': 'X', 'setting_button': 'MENU', 'notify_button': 'NEWS', 'notify_button2': 'NEWS',
         'dq_window_button': 'QUEST', 'item_window_button': 'BUY', 'video_playback_button': 'VIDEO',
         'video_playback_button_gray': 'VIDEO', 'applovin_button': 'AD', 'button_play': 'PLAY',
         'plus_button': '+', 'facebook_vi': 'FB', 'facebook_vi2': 'FB', 'twitter_icon': 'TW', 'happytime_button': 'GO',
         'happytime_button2': 'GO', 'notice_details_button': 'MORE', 'tutorial_skip_button': 'SKIP',
         'facebook_map': 'FB', 'twitter_map': 'TW', 'fb_tw_map': 'SNS', 'turn_plus': '+5', 'turn_plus_gray': '+5',
         'reverse_timer': 'TIME', 'reverse_timer_gray': 'TIME', 'item_freechange': 'SWAP', 'item_magichand': 'HAND',
         'text_x': 'X', 'text_gp': 'GP', 'text_time': 'TIME', 'map_text_max': 'MAX', 'map_text_coron': ':',
         'gp_button_text_slash': '/', 'booster_text9_puls': '9+', 'booster_text_infinite': 'INF',
         'text_dollar1': '$', 'text_dollar2': '$', 'stage_clear_exclamation': '!', 'booster_icon_check': 'ON',
         'check': 'ON', 'checkicon': 'ON', 'ok_icon': 'OK'}
WORDS.update(('shuffle_text%d' % (i + 1), c) for i, c in enumerate('SHUFFLE'))


def word(n):
    if n in WORDS:
        return WORDS[n]
    m = re.match(DIGITS.replace('(', '(?:', 1) + '$', n)
    m = m or re.match(r'^(?:text_|stage_clear_|last_bonus_)([a-z])$', n)
    return m.group(1).upper() if m else None


# 5x7 glyphs, one hex byte per row (bit 4 = left column)
GLYPHS = dict((g[0], bytes.fromhex(g[2:])) for g in '''
0:0E11131519110E 1:040C040404040E 2:0E11010204081F 3:1F02040201110E 4:02060A121F0202 5:1F101E0101110E
6:0608101E11110E 7:1F010204080808 8:0E11110E11110E 9:0E11110F01020C A:0E11111F111111 B:1E11111E11111E
C:0E11101010110E D:1C12111111121C E:1F10101E10101F F:1F10101E101010 G:0E11101711110F H:1111111F111111
I:0E04040404040E J:0702020202120C K:11121418141211 L:1010101010101F M:111B1515111111 N:11111915131111
O:0E11111111110E P:1E11111E101010 Q:0E11111115120D R:1E11111E141211 S:0F10100E01011E T:1F040404040404
U:1111111111110E V:11111111110A04 W:1111111515150A X:11110A040A1111 Y:11110A04040404 Z:1F01020408101F
+:0004041F040400 ::000C0C000C0C00 /:01010204081010 $:040F140E051E04 !:04040404040004'''.split())


def page(atlas):
    """Shelf-packs the atlas' regions; returns (width, height, [(name, x, y, w, h)])."""
    width, x, y, shelf, placed, seen = 2048, 0, 0, 0, [], {}
    for n in REGIONS[atlas]:
        w, h = size(atlas, n)
        key = (w, h, colour(atlas, n), word(n))  # regions that look alike share their pixels
        if key not in seen:
            if x + w > width:
                x, y, shelf = 0, y + shelf + 2, 0
            seen[key] = (x, y)
            x, shelf = x + w + 2, max(shelf, h)
        placed.append((n,) + seen[key] + (w, h))
    return width, y + shelf, placed


def png(w, h, rows):
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    raw = b''.join(b'\0' + r for r in rows)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def write_atlas(atlas):
    w, h, placed = page(atlas)
    pix = [bytearray(w * 4) for _ in range(h)]
    text = ['', atlas + '.png', 'size:%d,%d' % (w, h), 'format:RGBA8888', 'filter:Linear,Linear', 'repeat:none']
    for n, x, y, rw, rh in placed:
        c = bytes(colour(atlas, n))
        for row in pix[y:y + rh]:
            row[x * 4:(x + rw) * 4] = c * rw
        label = word(n)
        if label:
            ink = b'\0\0\0\xff' if sum(c[:3]) > 400 else b'\xff\xff\xff\xff'
            s = max(1, min((rw - 4) // (6 * len(label)), (rh - 4) // 8))
            x0, y0 = x + (rw - (6 * len(label) - 1) * s) // 2, y + (rh - 7 * s) // 2
            for i, ch in enumerate(label):
                for gy, bits in enumerate(GLYPHS[ch]):
                    for gx in range(5):
                        if bits >> (4 - gx) & 1:
                            px = x0 + (i * 6 + gx) * s
                            for yy in range(y0 + gy * s, y0 + gy * s + s):
                                pix[yy][px * 4:(px + s) * 4] = ink * s
        text += [n, 'bounds:%d,%d,%d,%d' % (x, y, rw, rh), 'index:-1']
    out('image/%s.atlas' % atlas, ('\n'.join(text) + '\n').encode())
    out('image/%s.png' % atlas, png(w, h, pix))
    return {n: (rw, rh) for n, x, y, rw, rh in placed}

# ---------------------------------------------------------------- Spine 3.6 binary skeletons
# path (under spine_json_atlas/) | atlas | region of slot 0 ('-': the atlas' first) | animations ('-': the
# file's name) | extras. {a,b} or {1..7} makes one file per item, '@' standing for the item elsewhere.
SKELETONS = '''
dialog/loading_a | loading | maggie_body | a blink_interval facial_blink1 facial_blink2 facial_blink3 | size:160,200
dialog/loading_b | loading | maggie_face | b blink_interval facial_blink1 facial_blink2 facial_blink3 | size:160,200
dialog/loading_c | loading | chara_bench | c | size:160,200
dialog/spine_animation_window_{left,left_exit,right,right_exit,center,center_exit} | dialog | window_bg_white | -
dialog/spine_animation_window_bg_black | dialog | window_bg_black | -
dialog/spine_animation_button_{0,1,2,3} | dialog | ok_icon | -
dialog/spine_animation_button_moving_{a,b,c,d,e,f,g,h,i,j,k,l,m,s} | dialog | ok_icon | -
dialog/spine_animation_button_moving_j2 | dialog | ok_icon | spine_animation_button_moving_j
dialog/spine_animation_game_top_bar_loop | dialog | map_header1 | -
dialog/spine_effect_game_top_bar | dialog | map_header2 | - | bb:-160,-40,-40,80
dialog/spine_effect_connect | dialog | connect_icon1 | -
dialog/spine_effect_dialog_maggie | dialog | maggie_face | dialog_extraquest dialog_facebook dialog_gpfailed dialog_gpget dialog_newworld dialog_quit dialog_review dialog_supportid dialog_surprise dialog_quit_cancel
dialog/{videorewards_life_recovery,spine_event_life} | dialog | life_buy_heart | -
dialog/spine_happytime_map_icon_life | dialog | map_icon_life | -
dialog/spine_animation_happytime_fontcolor | dialog | happytime_font | - | color:pink
dialog/{spine_animation_event_life_text,spine_happytime_map_line_top_font,spine_happytime_map_line_under_font} | dialog | happytime_font | -
dialog/spine_happytime_map_line_{top,under} | dialog | happytime_header | -
dialog/spine_happytime_button_color | dialog | happytime_button | spine_happytime_button_color_in spine_happytime_button_color_out
dialog/spine_happytime_dialog | dialog | happytime_header | spine_happytime_dialog_in spine_happytime_dialog_out
dialog/notice_newicon | dialog | notice_new_arival | -
dialog/world_cloud | worldmap_img | stage_barrier_cloud | world_cloud cloud_waiting cloud_vanish | size:300,160
clear_goal_dialog | panels_title_tutorial | clear_goal_chara | clear_goal_jp1 clear_goal_jp2 clear_goal_jp3 clear_goal_jp4 clear_goal_en1 clear_goal_en2 clear_goal_en3 clear_goal_en4 clear_goal_jp2_time clear_goal_en2_time clear_goal_jp3_time clear_goal_en3_time clear_goal_jp4_time clear_goal_en4_time
spine_animation_clear_goal_dialog_{points,item,fire_item,time_2_3,time_4} | panels_title_tutorial | clear_goal_paint | -
fx/spine_effect_boostitem_{all,up,down,updown,left,right,leftright} | image | boostitem_effect2 | -
fx/spine_{effect,animation}_arrowpanel_active | image | flare | -
fx/spine_effect_line_{blue,blue2,green,green2,red,red2,yellow,yellow2} | image | line_@ | -
fx/spine_effect_panel_{delete,delete_end,ring_white,ring_white_arrow} | image | clear_grow | -
fx/spine_effect_panel_ring_white_0{1..7} | image | clear_effect04 | - | fly
fx/spine_effect_{rust_on,storn_on,ice_on,ice_on_2,dynamite_0,panel_dynamite_out,dynamite_1,dynamite_3,clear} | image | glow_exp | -
fx/spine_effect_panel_{rust_out,tree_out,ice_out,fence_out,wiremesh_out,storn_out} | image | powder_1 | -
fx/spine_effect_{blackhole_0,blackhole_1,change_1,change_2} | image | gimmickPanel_blackhole_effect | -
fx/spine_effect_warp_{0_m,1_m,0_c,1_c} | image | warp_radiation01 | -
fx/spine_effect_rain_1 | image | rain_effect03 | spine_effect_rain_01
fx/spine_effect_rain_{2,3,4,5} | image | rain_effect04 | -
fx/spine_effect_boostitem_star_base | image | square_star | -
fx/spine_effect_boostitem_star | image | square_star2 | left left_1 left_2 left_3 left_4 left_5 left_6 left_7 left_8 left_9 leftdown leftdown_1 leftdown_2 leftdown_3 leftdown_4 leftdown_5 leftdown_6 leftdown_7 leftdown_8 leftdown_9 | mesh:beam:beam reg:beam2:beam2 reg:beam3:beam2
fx/spine_effect_cameleon_0 | image | chameleon_effect04 | -
fx/spine_effect_item_floorarrow | image | floorArrow | -
fx/spine_animation_effect_panel_select | image | panel_effect2 | -
fx/spine_effect_{turn_warning,foldplus5,panel_fire_out,magichand} | image | panel_effect7 | -
fx/spine_effect_panel_fire | image | fire_01 | fire_l_base fire_s_base
fx/spine_effect_panel_fire_sparks | image | hinoko01 | fire_ll_a fire_ll_b fire_ll_c fire_ls_a fire_ls_b fire_ls_c fire_s_a fire_s_b fire_s_c
fx/spine_effect_{spininng_saw_1,spinning_saw_2,spinning_saw_3,star_5} | image | edge_01 | -
fx/spine_effect_{snowman_0,snowman_1,crystal} | image | snowman_effect | -
fx/spine_effect_cameleon_bg | effect_bg | - | -
fx/spine_effect_cameleon_out_1 | image | chameleon_beam | - | bone
fx/spine_effect_cameleon_tongue1_boundingbox | image | chameleon_thunder_0 | - | bb:-10,0,10,684
fx/spine_effect_{cameleon_tongue2,cameleon_tongue3,shuffle} | image | chameleon_thunder_1 | -
fx/spine_effect_item_flashing | image | star_01 | -
fx/spine_effect_fireworks_{blue,red,green,yellow} | image | fireworks_@ | -
fx/spine_effect_{last_bonus_in,lb_ball,game_top_bar1} | image | flare | -
fx/spine_effect_last_bonus | effect_bg | - | spine_effect_last_bonus_a spine_effect_last_bonus_b spine_effect_last_bonus_c
fx/spine_effect_game_top_bar2 | image | game_top_bar2 | spine_effect_game_top_bar2_loop
fx/spine_effect_ice | image | ice_03 | - | mesh:panel_01_side01:panel_01_side01 mesh:gimmickPanel_ice_01a:gimmickPanel_ice_01a
fx/spine_animation_ice_gimmick | image | ice_04 | -
fx/spine_effect_ice_gimmick | image | ice2_01 | spine_animation_ice_gimmick
fx/spine_effect_{result_house,item_get_01,item_get_02,item_get_03} | image | score_house01 | -
fx/turning_item_bg | image | item_bg | -
fx/spine_animation_cameleon_generation | image | c1_01 | -
fx/spine_effect_combo | image | fold | left1 left2 right1 right2 center | reg:fold_9:fold_1 reg:fold_10:fold_0 reg:fold_11:fold_1 reg:fold_12:fold_0
fx/spine_effect_{hammer,nut,screw} | image | targetitem_@_01 | -
fx/spine_animation_fontcollar_change_{blue,green,lightblue,red} | image | s00 | - | color:@
fx/{frame_effect_select,frame_effect_ranking,spine_animation_myself_icon,spine_animation_frame_collar} | character_icon | character_frame | -
roulette_midst | roulette | roulette_ring | roulette_midst_1 roulette_midst_2 roulette_midst_3 roulette_midst_4 roulette_midst_5 roulette_midst_6 | wheel size:420,420 reg:item_1:roulette_item_bomb reg:item_2:roulette_item_chameleon reg:item_3:roulette_item_change reg:item_4:roulette_item_heart_one reg:item_5:roulette_item_saw reg:item_6:roulette_item_storm
roulette_confirm_item | roulette | light_circle | - | size:200,200 reg:item:roulette_item_bomb
spine_animation_roulette_{stay_font_top,confirm_font} | roulette | star | -
maggie_title | panels_title_tutorial | maggie_body | facial_blink1 facial_blink2 facial_wink raised waiting cloud panel_2 | size:220,300 reg:cloud:titleanime_cloud1 reg:panel:maggie_titel_panel_body
maggie_tutorial | panels_title_tutorial | maggie_face | facial_blink1 facial_blink2 facial_speak1 facial_speak2 description1 description2 description3 | size:200,240
worldmap/building_0{1..4} | worldmap_bg_0@ | building_0@ | - | size:200,200
worldmap/character_0{1..4} | worldmap_bg_0@ | character_0@ | - | size:100,140
'''


def varint(n):
    b = bytearray()
    while True:
        b.append(n & 0x7f | (0x80 if n > 0x7f else 0))
        n >>= 7
        if not n:
            return bytes(b)


def s(t):
    return varint(0) if t is None else varint(len(t.encode()) + 1) + t.encode()


def f(*xs):
    return b''.join(struct.pack('>f', x) for x in xs)


WHITE = struct.pack('>I', 0xffffffff)


def rgba(name):
    r, g, b = NAMED[name]
    return struct.pack('>BBBB', r, g, b, 255)


def skeleton(region, anims, extras):
    opt = dict(e.split(':', 1) if ':' in e else (e, '') for e in extras)
    w, h = map(float, opt['size'].split(',')) if 'size' in opt else (48.0, 48.0)
    bones = [('root', 0), ('bone', 0), ('boundingbox', 0)]
    # slot: (name, bone, colour, attachment bytes or None)
    region_att = lambda path, x=0.0, y=0.0, ww=w, hh=h: (b'\0' + s(path) + f(0, x, y, 1, 1, ww, hh) + WHITE)
    slots = [('image', 1, rgba(opt['color']) if 'color' in opt else WHITE, region_att(region))]
    items = [e.split(':')[1:] for e in extras if e.startswith(('reg:', 'mesh:'))]
    for k, (slot, path) in enumerate(items):
        if slot.startswith('item_'):  # around the roulette wheel, item_1 on top, clockwise
            a = math.radians(90 - 60 * (int(slot[5:]) - 1))
            slots.append((slot, 1, WHITE, region_att(path, 140 * math.cos(a), 140 * math.sin(a), 64, 64)))
        elif ('mesh:%s:%s' % (slot, path)) in extras:
            quad = f(-w / 2, -h / 2, w / 2, -h / 2, w / 2, h / 2, -w / 2, h / 2)
            slots.append((slot, 1, WHITE, b'\2' + s(path) + WHITE + varint(4) + f(0, 1, 1, 1, 1, 0, 0, 0)
                          + varint(6) + struct.pack('>6h', 0, 1, 2, 2, 3, 0) + b'\0' + quad + varint(4)))
        else:
            slots.append((slot, 1, WHITE, region_att(path, 0, 0, 32, 40)))
    x1, y1, x2, y2 = map(float, opt['bb'].split(',')) if 'bb' in opt else (-w / 2, -h / 2, w / 2, h / 2)
    slots.append(('boundingbox', 2, WHITE, b'\1' + varint(4) + b'\0' + f(x1, y1, x1, y2, x2, y2, x2, y1)))
    if 'bone' in opt:
        slots.append(('bone', 1, WHITE, None))
    data = s('placeholder') + s('3.6.53') + f(w, h) + b'\0' + varint(len(bones))
    for i, (name, parent) in enumerate(bones):
        data += s(name) + (varint(parent) if i else b'') + f(0, 0, 0, 1, 1, 0, 0, 0) + varint(0)
    data += varint(len(slots))
    for name, bone, col, att in slots:
        data += s(name) + varint(bone) + col + struct.pack('>i', -1) + s(name if att else None) + varint(0)
    data += varint(0) * 3 + varint(sum(1 for sl in slots if sl[3]))
    for i, (name, bone, col, att) in enumerate(slots):
        if att:
            data += varint(i) + varint(1) + s(name) + s(None) + att
    data += varint(0) * 2 + varint(len(anims))
    for n, anim in enumerate(anims):
        data += s(anim) + varint(0)
        if 'wheel' in opt:  # spins four turns and stops with item_<n> at the top; the result shows until 11 s
            turn = -1440.0 - 60 * n
            keys = [(0, 0), (3, turn * 0.8), (6, turn), (11, turn)]
            data += varint(1) + varint(1) + varint(1) + b'\0' + varint(len(keys))
            data += b''.join(f(t, a) + (b'\0' if i < len(keys) - 1 else b'') for i, (t, a) in enumerate(keys))
        elif 'fly' in opt:  # the sphere and its box fly 1500 px along the skeleton's -y in 0.7 s
            data += varint(2)
            for bone in (1, 2):
                data += varint(bone) + varint(1) + b'\1' + varint(2) + f(0, 0, 0) + b'\0' + f(0.7, 0, -1500)
        else:
            data += varint(1) + varint(1) + varint(1) + b'\0' + varint(2) + f(0, 0) + b'\0' + f(0.5, 0)
        data += varint(0) * 6
    return data


def write_skeletons():
    count = 0
    for line in SKELETONS.strip().splitlines():
        path, atlas, region, anims, *extras = [c.strip() for c in line.split('|')]
        m = re.search(r'\{([^}]*)\}', path)
        items = [None]
        if m:
            a, _, b = m.group(1).partition('..')
            items = [str(i) for i in range(int(a), int(b) + 1)] if _ else m.group(1).split(',')
        for item in items:
            sub = (lambda t: t.replace('@', item)) if item else (lambda t: t)
            p = path[:m.start()] + item + path[m.end():] if item else path
            at = sub(atlas)
            reg = next(iter(REGIONS[at])) if region == '-' else sub(region)
            names = [p.rsplit('/', 1)[-1]] if anims == '-' else anims.split()
            ex = sub(extras[0]).split() if extras else []
            for r in [reg] + [e.split(':')[2] for e in ex if e.startswith(('reg:', 'mesh:'))]:
                assert r in REGIONS[at], (p, r)
            out('spine_json_atlas/%s.skel' % p, skeleton(reg, names, ex))
            count += 1
    return count

# ---------------------------------------------------------------- sounds, font, textures
def sounds():
    se = src('sound/SmartSE.java')
    scale = re.findall(r'"(\w+)"', re.search(r'scale = \{([^}]*)\}', se).group(1))
    paths = re.findall(r'"(sound/[\w/]+\.(?:mp3|ogg))"', se + src('sound/SmartBGM.java')) + [
        'sound/guitar/se_%s%s' % (scale[int(i)], rest) for i, rest in re.findall(r'scale\[(\d+)\]\+"(\w+\.mp3)"', se)]
    with tempfile.TemporaryDirectory() as tmp:
        for seconds in (0.3, 1.0, 2.0):
            with wave.open(os.path.join(tmp, '%s.wav' % seconds), 'wb') as w:
                w.setnchannels(1), w.setsampwidth(2), w.setframerate(22050)
                w.writeframes(b'\0\0' * int(22050 * seconds))
        for p in paths:  # SE 0.3 s, jingles 1 s, BGM 2 s: silence in the format the code names
            wav = os.path.join(tmp, '%s.wav' % (2.0 if p.endswith('.ogg') else 1.0 if 'jng' in p else 0.3))
            res = os.path.join(tmp, 'out' + p[-4:])
            cmd = ['oggenc', '-Q', '--serial', '1', '-o', res, wav] if p.endswith('.ogg') else ['lame', '--silent', '-b', '32', wav, res]
            subprocess.run(cmd, check=True)
            with open(res, 'rb') as fh:
                out(p, fh.read())
    return len(paths)


def ktx(path, w, h, rgb):
    """Uncompressed KTX 1.1, GL_RGB with GL_UNSIGNED_SHORT_5_6_5 texels, one level."""
    r, g, b = rgb
    texel = struct.pack('<H', (r >> 3) << 11 | (g >> 2) << 5 | b >> 3)
    head = b'\xabKTX 11\xbb\r\n\x1a\n' + struct.pack('<13I', 0x04030201, 0x8363, 2, 0x1907, 0x1907, 0x1907,
                                                      w, h, 0, 0, 1, 1, 0)
    out(path, head + struct.pack('<I', w * h * 2) + texel * (w * h))


def main():
    sizes = {a: write_atlas(a) for a in REGIONS}
    print('atlases:', {a: len(r) for a, r in sizes.items()})
    print('skeletons:', write_skeletons())
    print('sounds:', sounds())
    out('font/PanelsFont-World.ttf', open(FONT, 'rb').read())
    ktx('image/title/title.ktx', 722, 1282, (120, 190, 240))  # TitleScreen cuts 720x1280 at (2, 2)
    for n in range(1, 15):  # ServerResourceManager.GAME_BG_NUM backgrounds, one hue each
        h = n * 360 // 14 / 60.0
        x = 1 - abs(h % 2 - 1)
        c = [(1, x, 0), (x, 1, 0), (0, 1, x), (0, x, 1), (x, 0, 1), (1, 0, x)][int(h) % 6]
        ktx('image/game_bg/game_bg%d.ktx' % n, 722, 1282, tuple(int(40 + 90 * v) for v in c))
    # PreTitleScreen cuts 720x1280 at (2, 2), as TitleScreen does
    out('image/title.png', png(722, 1282, [bytes((120, 190, 240, 255)) * 722] * 1282))
    out('image/smartpass_campaign/smartpass_campaign.png', png(4, 4, [bytes((250, 200, 60, 255)) * 4] * 4))


if __name__ == '__main__':
    main()
